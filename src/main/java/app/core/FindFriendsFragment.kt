/*
 * Drives a friend-search screen: text typed into the search input is filtered, debounced and
 * passed to the presenter, and the presenter answers through the View methods. Those methods
 * switch the screen between the results list, a progress spinner and an error text. The presenter
 * comes from a loader started in onViewCreated, so any callback that uses it assumes
 * onPresenterReady has already run. An endless scroll listener asks for more pages using the
 * current input, and its paging state is reset whenever a new query is issued. Tapping a result
 * adds that friend, and a sent request starts a sync service.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.widget.RxTextView
import com.dradatro.android.friends.R
import com.dradatro.android.friends.findfriends.FindFriendsContract
import com.dradatro.android.friends.model.service.SyncUserIntentService
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_find_friends.*
import rx.schedulers.Schedulers

class FindFriendsFragment : FriendsBaseFragment(),
    PresenterLoaderCallbacks.PresenterFactory<FindFriendsContract.FindFriendsPresenter>,
    FindFriendsContract.View {
    private val layoutManager = LinearLayoutManager(context)
    private var callback: FragmentCallback? = null
    private lateinit var friendsAdapter: FriendsAdapter
    private lateinit var presenter: FindFriendsContract.FindFriendsPresenter
    /**
     * Both handlers hide the search history before acting on the tapped item.
     */
    private val friendClickListener = object : FriendsAdapter.EmptyListener() {
        override fun onFriendClicked(item: FriendItem) {
            findFriendsInput.hideHistory()
            presenter.addFriend(item.friend)
        }

        override fun onFriendProfileClicked(item: FriendItem) {
            findFriendsInput.hideHistory()
            FriendProfileOpener.openProfile(context, item.friend.friendsUser, "search")
        }
    }
    /**
     * Runs when the list nears its end and requests the next page for the text in the input at
     * that moment, not for the query that produced the first page.
     */
    private val searchScrollListener =
        EndlessScrollListener(layoutManager) { presenter.loadNextPage(findFriendsInput.text.toString()) }

    /**
     * Builds the presenter with a new interactor and the shared friends cache obtained from the
     * context.
     */
    override fun createPresenter(): FindFriendsContract.FindFriendsPresenter =
        FindFriendsPresenter(FindFriendsInteractor(), FriendsCache.getInstance(context))

    /**
     * Keeps the presenter for later callbacks and attaches this fragment as its view; the lateinit
     * presenter field stays unset until this runs.
     */
    override fun onPresenterReady(presenter: FindFriendsContract.FindFriendsPresenter) {
        this.presenter = presenter
        presenter.onViewAttached(this)
    }

    /**
     * Resets the error text to fully transparent and then animates it back to opaque, so each new
     * message fades in.
     */
    private fun showError(@StringRes message: Int) {
        findFriendsError.setText(message)
        findFriendsError.alpha = 0f
        findFriendsError.visibility = View.VISIBLE
        findFriendsError.animate().alpha(1f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The host must implement FragmentCallback; a failed cast is rethrown with a readable message,
     * so the wrong host fails when the fragment attaches.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        callback = try {
            context as FragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity should implement FragmentCallback")
        }
    }

    /**
     * Creates the tracker holder on first use, then records a screen view each time the fragment
     * starts.
     */
    override fun onStart() {
        super.onStart()
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = TrackerHolder()
        }
        TrackerHolder.instance.tracker.trackScreenView(activity, "friends_search")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_find_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.setupToolbar(findFriendsToolbar)
        findFriendsToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        findFriendsToolbar.inflateMenu(R.menu.fragment_friend_find)
        // Loader id 0 provides the presenter, which arrives through onPresenterReady.
        val loaderCallbacks = PresenterLoaderCallbacks(this, this)
        loaderCallbacks.host.loaderManager?.initLoader(0, null, loaderCallbacks)
        friendsAdapter = FriendsAdapter(arrayListOf(), friendClickListener)
        findFriendsList.layoutManager = layoutManager
        findFriendsList.adapter = friendsAdapter
        // The paging listener goes first; the second listener closes the history on every scroll
        // state change.
        findFriendsList.addOnScrollListener(searchScrollListener)
        findFriendsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                findFriendsInput.hideHistory()
            }
        })
        findFriendsInput.setHistoryList(searchHistoryList)
        // Typing "ab" (length 2) clears the list and is dropped, while "abc" passes; typing "abc"
        // and then "abcd" within 500 ms yields one search, for "abcd".
        RxTextView.textChanges(findFriendsInput)
            .map(CharSequence::toString)
            .filter {
                // Queries that are too short clear the current results instead of searching
                if (it.length in 0..2) {
                    friendsAdapter.items.clear()
                    friendsAdapter.items.addAll(emptyList())
                    friendsAdapter.notifyDataSetChanged()
                }
                return@filter it.length > 2
            }
            .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(Schedulers.from(Executor { Handler(Looper.getMainLooper()).post(it) }))
            .doOnError {
                searchScrollListener.currentPage = searchScrollListener.startingPage
                searchScrollListener.previousTotal = 0
                searchScrollListener.loading = true
            }
            .subscribe {
                searchScrollListener.currentPage = searchScrollListener.startingPage
                searchScrollListener.previousTotal = 0
                searchScrollListener.loading = true
                presenter.loadSearchPage(it)
            }
        // Any text change refreshes the options menu, so the clear action appears or hides as the
        // input fills or empties.
        RxTextView.textChangeEvents(findFriendsInput)
            .subscribe { activity?.invalidateOptionsMenu() }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.fragment_friend_find, menu)
    }

    /**
     * The clear item is visible only when the input is non-empty, and a missing input view counts
     * as length 0; its icon is tinted with the secondary text colour.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu?.findItem(R.id.fragment_friend_find_clear)?.let {
            it.isVisible = (findFriendsInput?.text?.length ?: 0) > 0
            context?.let { ctx ->
                it.icon?.setColorFilter(
                    ContextCompat.getColor(ctx, R.color.text_secondary_light),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Setting empty text fires the text-change stream, which clears the list because the
        // length is below 3; progress is hidden here because no search will follow.
        if (item?.itemId == R.id.fragment_friend_find_clear) {
            findFriendsInput.setText("")
            findFriendsProgress.visibility = View.GONE
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Detaches the view from the presenter before the fragment detaches, then drops the host
     * callback.
     */
    override fun onDetach() {
        presenter.onViewDetached()
        super.onDetach()
        callback = null
    }

    override fun showNoResults() {
        findFriendsList.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        showError(R.string.no_results)
    }

    override fun showSearchResults(result: List<ListItem>, input: String) {
        findFriendsError.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        // Results for an input that no longer matches the field are ignored, for example a late
        // reply for "abc" after the user has typed "abcd". Error and progress are hidden either
        // way.
        if (input == findFriendsInput.text.toString()) {
            // The list fades in only when it was not already visible.
            if (findFriendsList.visibility != View.VISIBLE) {
                findFriendsList.visibility = View.VISIBLE
                findFriendsList.alpha = 0f
                findFriendsList.animate().alpha(1f)
            }

            // The adapter's items are replaced as a whole rather than appended.
            friendsAdapter.items.clear()
            friendsAdapter.items.addAll(result)
            friendsAdapter.notifyDataSetChanged()
        }
    }

    override fun showMessage(@StringRes message: Int) {
        findFriendsList.visibility = View.GONE
        findFriendsProgress.visibility = View.GONE
        showError(message)
    }

    /**
     * Short-lived errors use a Snackbar and leave the list and progress state unchanged.
     */
    override fun showErrorMessage(@StringRes message: Int) {
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        val action = {
            findFriendsError.visibility = View.GONE
            findFriendsList.visibility = View.GONE
            findFriendsProgress.visibility = View.VISIBLE
        }
        // Run directly on the main thread, otherwise post to it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    override fun showFriend(listItem: ListItem) {
        // Refreshes every row; the passed item is not used to find a row.
        friendsAdapter.notifyDataSetChanged()
    }

    override fun onFriendRequestSent() {
        // The fragment's friendsConfig travels to the sync service as an extra.
        val intent = Intent(activity, SyncUserIntentService::class.java).apply {
            this.putExtra("friendsConfig", friendsConfig)
        }
        activity?.startService(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Contract that onAttach enforces on the host, which sets up the search toolbar.
     */
    interface FragmentCallback {
        fun setupToolbar(toolbar: Toolbar)
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?): FindFriendsFragment {
            val fragment = FindFriendsFragment()
            // A null argument bundle becomes an empty one, so arguments are always set after this
            // factory.
            fragment.arguments = args ?: Bundle()
            return fragment
        }
    }
}
