// Stand-in for the kotlinx.android.synthetic view properties of layout fragment_find_friends (Kotlin 2 has no
// compiler plugin for them): each property looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_find_friends

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.SearchHistoryEditText
import com.dradatro.android.friends.R

val Fragment.root: View get() = view!!.findViewById<View>(R.id.root)!!
val Fragment.findFriendsToolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.findFriendsToolbar)!!
val Fragment.findFriendsInput: SearchHistoryEditText get() = view!!.findViewById<SearchHistoryEditText>(R.id.findFriendsInput)!!
val Fragment.searchHistoryList: ListView get() = view!!.findViewById<ListView>(R.id.searchHistoryList)!!
val Fragment.findFriendsList: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.findFriendsList)!!
val Fragment.findFriendsProgress: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.findFriendsProgress)!!
val Fragment.findFriendsError: TextView get() = view!!.findViewById<TextView>(R.id.findFriendsError)!!
