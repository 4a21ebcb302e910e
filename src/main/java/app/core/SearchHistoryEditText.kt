/*
 * Provides a single-line search field that shows previously searched terms in a ListView supplied
 * by the host and filters them as the user types. A cache key attribute is required at inflation
 * and names the history store used by the adapter. setHistoryList must be called before the field
 * is clicked, edited or detached, because historyList is lateinit. Filtering results decide
 * whether the list is visible, and every path that hides the list also stores the trimmed current
 * text as a new search term.
 */
package app.core

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import android.widget.ListView
import com.dradatro.android.runtasty.lite.R

class SearchHistoryEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatEditText(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    /**
     * The two-argument form uses the standard editTextStyle as its default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.editTextStyle)

    private lateinit var historyList: ListView
    /**
     * Set while a history entry is written into the field, so that the resulting text change does
     * not filter again and reopen the list.
     */
    private var selectingItem: Boolean = false
    private var historyAdapter: SearchHistoryAdapter
    private val inputMethodManager: InputMethodManager
    private var cacheKey: String

    init {
        inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val a = context.obtainStyledAttributes(attrs, R.styleable.SearchHistoryEditText, defStyleAttr, 0)

        cacheKey = a.getString(R.styleable.SearchHistoryEditText_shetCacheKey) ?: ""
        // A missing or empty attribute fails at construction rather than sharing or losing
        // history.
        if (cacheKey.isEmpty()) {
            throw AssertionError("please provide a key for the cached history of this component (can be anything, just make sure it's unique in the scope of the appand different for each usage of this view - eg. 'search_history_find_friends')")
        }

        a.recycle()

        historyAdapter = SearchHistoryAdapter(context, cacheKey)

        setSingleLine()
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_WORDS // no suggestions, capitalize words
        imeOptions = EditorInfo.IME_ACTION_SEARCH

        setOnClickListener {
            isCursorVisible = true
            filterHistory()
        }

        // Any editor action, not only search, closes the list, saves the term and hides the
        // keyboard; returning true consumes the action.
        setOnEditorActionListener { _, _, _ ->
            hideHistory()
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            isCursorVisible = false
            true
        }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!selectingItem) {
                    filterHistory()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun filterHistory() {
        // Filter runs its work off the main thread and reports the match count to the listener on
        // the main thread.
        historyAdapter.filter.filter(text, HistoryFilterListener(this))
    }

    fun hideHistory() {
        historyList.visibility = View.GONE
        historyList.jumpDrawablesToCurrentState()

        // Whitespace-only text is not saved; "  run " is stored as "run".
        val input = text.toString()
        val trimmed = input.trim()

        if (trimmed.isNotEmpty()) {
            historyAdapter.addSearchTerm(trimmed)
        }
    }

    fun setHistoryList(searchHistoryList: ListView) {
        historyList = searchHistoryList

        historyList.isTextFilterEnabled = true
        historyList.adapter = historyAdapter

        historyList.setOnItemClickListener { _, _, position, _ ->
            selectingItem = true

            // A null entry becomes an empty string, which hideHistory then declines to save.
            val term = historyAdapter.getItem(position) ?: ""
            setTextAndMoveCursor(term)

            selectingItem = false
            hideHistory()
        }

        filterHistory()
    }

    private fun setTextAndMoveCursor(term: CharSequence) {
        // Dropping the IME's composing span first keeps the keyboard from re-merging its pending
        // word into the new text.
        clearComposingText()
        setText(term)

        val editable = text
        // Places the cursor after the last character, for example at 3 for "run".
        Selection.setSelection(editable, editable!!.length)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getAutofillType(): Int {
        // Returning NONE excludes this field from autofill on API 26 and above.
        return View.AUTOFILL_TYPE_NONE
    }

    override fun onDetachedFromWindow() {
        // Saves the current term and hides the list before the view leaves the window.
        hideHistory()
        super.onDetachedFromWindow()
    }

    // shows the history list only while it has matching entries
    private class HistoryFilterListener(private val editText: SearchHistoryEditText) : Filter.FilterListener {
        override fun onFilterComplete(count: Int) {
            if (count == 0) {
                editText.historyList.visibility = View.GONE
            } else {
                editText.historyList.visibility = View.VISIBLE
            }
        }
    }
}
