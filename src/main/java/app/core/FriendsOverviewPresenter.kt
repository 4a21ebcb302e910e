/*
 * Builds the friends overview list by combining remote friends, pending requests, suggested
 * Facebook friends and "connect" prompts into one list for the view. Sections live in a TreeMap
 * keyed 0 to 3, so buildItems always emits them in ascending order: requests, connect items,
 * suggestions, then accepted friends. A refresh zips the friend and request streams through
 * FriendsMerger, which fills keys 3 and 0; ReloadAction then asks the social connector for
 * Facebook friends, whose callback fills key 2 and rebuilds the list again. Request, accept and
 * decline actions each subscribe to a data source call and update sortedData or items on success.
 * Every subscription goes into one CompositeSubscription that destroy cancels.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import com.dradatro.android.friends.model.data.Friend
import com.dradatro.android.friends.model.data.Friendship
import com.dradatro.android.friends.overview.FriendsOverviewContract
import rx.Observable
import rx.functions.Action1
import rx.functions.Func2
import rx.subscriptions.CompositeSubscription
import com.dradatro.android.friends.R
import java.util.Collections
import java.util.SortedMap
import java.util.TreeMap

/**
 * The context must be an Activity, because init casts it to one to build the Facebook connector;
 * any other Context throws ClassCastException.
 */
class FriendsOverviewPresenter(val context: Context, private val friendsDataSource: FriendsOverviewContract.FriendsDataSource, private val friendsContentProviderManager: FriendsCache) : FriendsOverviewContract.FriendsOverviewPresenter(), FacebookFriendsSource.FacebookFriendsSourceCallback {

    private val socialConnector: FacebookFriendsSource
    private val bottomItems = ArrayList<ListItem>()
    /**
     * Keys select sections: 0 pending requests, 1 the connect-item placeholder, 2 suggested
     * Facebook friends, 3 accepted friends.
     */
    private var sortedData: SortedMap<Int, MutableList<Friend>> = TreeMap()

    private val items = ArrayList<ListItem>()
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    init {
        socialConnector = FriendsPresenter(context as Activity, this)
    }

    /**
     * Clears both item lists first, because onRefreshRequested only appends to them.
     */
    override fun refresh() {
        items.clear()
        bottomItems.clear()
        onRefreshRequested()
    }

    override fun onRefreshRequested() {
        view.hideProgress()

        // Offers Facebook when it is available but not both connected and permitted; connected
        // without permission still counts as needing a connection.
        val shouldConnectFacebook = socialConnector.isFacebookAvailable()
                && !(socialConnector.isFacebookConnected() && socialConnector.hasFacebookPermission())

        // The contacts prompt appears only on API 23 and above while READ_CONTACTS is not yet
        // granted.
        val shouldConnectContacts = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        if (shouldConnectFacebook || shouldConnectContacts) {
            // The title is added only when at least one connect item follows, so bottomItems holds
            // 0, 2 or 3 entries.
            bottomItems.add(TitleItem(R.string.find_more_friends))
        }

        if (shouldConnectFacebook) {
            bottomItems.add(ConnectItem(R.drawable.ic_facebook_f, R.string.facebook, R.string.connect_facebook_friends, 2, R.color.blizzard_blue))
        }

        if (shouldConnectContacts) {
            bottomItems.add(ConnectItem(R.drawable.ic_friends, R.string.contacts, R.string.connect_contacts_friends, 4, R.color.blizzard_blue))
        }

        // An empty key 1 has to exist, or buildItems would never reach the branch that inserts
        // bottomItems between requests and suggestions.
        sortedData[1] = ArrayList()

        val onReload = ReloadAction(this)
        val afterReload = ConnectivityErrorCallback { isConnectivityError ->
            showErrorState(isConnectivityError)

            // falls back to the accepted friends stored locally
            val friends = friendsContentProviderManager.getFriends(SessionPreferences.getInstance().userId.get().toString(), Friendship.STATUS_ACCEPTED, true)
            for (friend in friends) {
                items.add(FriendItem(friend))
            }
            view.showFriends(items)
        }

        // zip waits for one emission from each source before FriendsMerger runs, so the list is
        // built only after both friends and requests have loaded.
        val subscription = Observable.zip(
                friendsDataSource.loadFriends(),
                friendsDataSource.loadPendingRequests(),
                FriendsMerger(this))
            .subscribe(onReload, afterReload)

        subscriptions.add(subscription)
    }

    private fun showErrorState(isConnectivityError: Boolean) {
        view.showMessage(if (isConnectivityError) R.string.no_connection else R.string.unknown_error)
        if (isConnectivityError) {
            view.showEmptyState()
        }
    }

    /**
     * Rebuilds items from scratch in key order: each section's friends are folded into
     * FriendItems, then a section title or the connect items are added.
     */
    private fun buildItems() {
        view.showEmptyState()
        items.clear()
        sortedData.entries.forEach {
            val key = it.key
            val sectionItems = it.value.fold(ArrayList<ListItem>(), { list, item ->
                when (key) {
                    // Requests are capped at three rows; for example, five requests give three
                    // FriendItems and a header with its divider on.
                    0 -> {
                        if (list.size < 3) {
                            list.add(FriendItem(item))
                        }
                    }
                    2 -> {
                        if (list.size < 3) {
                            list.add(FriendItem(item))
                        }
                    }
                    // Accepted friends are never capped, and key 1 matches no branch, so its fold
                    // stays empty.
                    3 -> {
                        list.add(FriendItem(item))
                    }
                }
                list
            })

            if (key == 3 && sectionItems.isNotEmpty()) {
                sectionItems.add(0,
                        TitleItem(R.string.friends_count, sectionItems.size))
            } else if (key == 2 && sectionItems.isNotEmpty()) {
                sectionItems.add(0,
                        TitleItem(R.string.users_you_might_know))
                // The test uses the uncapped list size, so the trailing HeaderItem appears only
                // when suggestions were cut down to three.
                if (it.value.size > 3) {
                    sectionItems.add(HeaderItem())
                }
            } else if (key == 0 && sectionItems.isNotEmpty()) {
                val header = TitleItem(R.string.friend_requests)
                header.type = 0
                header.showDivider = it.value.size > 3
                sectionItems.add(0, header)
            } else if (key == 1) { // key 1 is the placeholder for the connect items
                sectionItems.addAll(bottomItems)
            }

            items.addAll(sectionItems)
        }

        view.showFriends(items)
    }

    override fun onFacebookFriendsLoaded(friends: MutableList<Friend>) {
        // Shuffling happens before merging, so new suggestions appear in random order after any
        // already stored.
        Collections.shuffle(friends)

        if (sortedData.containsKey(2)) {
            val list = sortedData.getValue(2)
            list.addAll(friends)

            // distinct keeps the first occurrence of each equal Friend, removing duplicates left
            // by repeated Facebook loads.
            sortedData[2] = ArrayList(list.distinct())
        } else {
            sortedData[2] = friends
        }

        buildItems()
    }

    override fun onFacebookFriendsFailed() {
        showErrorState(false)
    }

    override fun sendFriendRequest(friend: FriendItem) {
        val onFriendRequestSent = object : Action1<Any?> {
            override fun call(t: Any?) {
                // The row leaves items and is redrawn alone through showFriend, without rebuilding
                // every section.
                items.remove(friend)
                friend.friend.friendship.apply {
                    status = Friendship.STATUS_PENDING
                    initiator = true
                }
                view.showFriend(friend)
            }
        }

        val requestFriendshipObservable = friendsDataSource.requestFriendship(friend.friend)

        val onError = ConnectivityErrorCallback { isConnectivityError ->
            showErrorSnackbar(isConnectivityError)
        }

        val subscription = requestFriendshipObservable
            .subscribe(
                onFriendRequestSent,
                onError)

        subscriptions.add(subscription)
    }

    private fun showErrorSnackbar(isConnectivityError: Boolean) =
        view.showErrorMessage(if (isConnectivityError) R.string.no_connection else R.string.unknown_error)

    override fun declineFriendRequest(friend: FriendItem) {
        val onInviteCancelled = object : Action1<Any?> {
            override fun call(t: Any?) {
                sortedData[0]?.remove(friend.friend)
                friend.friend.friendship.status = Friendship.STATUS_DECLINED
                buildItems()
            }
        }

        val removeObservable = friendsDataSource.declineFriendship(friend.friend)

        val onError = ConnectivityErrorCallback { isConnectivityError ->
            showErrorSnackbar(isConnectivityError)
        }

        val subscription = removeObservable
            .subscribe(
                onInviteCancelled,
                onError)

        subscriptions.add(subscription)
    }

    override fun acceptFriendRequest(friend: FriendItem) {
        val onFriendshipAccepted = object : Action1<Any?> {
            override fun call(t: Any?) {
                sortedData[0]?.remove(friend.friend)
                friend.friend.friendship.status = Friendship.STATUS_ACCEPTED
                // The accepted friend joins key 3 only if that section exists, and the section is
                // sorted again so the new friend lands in order.
                sortedData[3]?.apply { add(friend.friend); sort() }
                buildItems()

                FriendsSyncLauncher.startFriendsSync(context)
            }
        }

        val acceptObservable = friendsDataSource.acceptFriendship(friend.friend)

        val onError = ConnectivityErrorCallback { isConnectivityError ->
            showErrorSnackbar(isConnectivityError)
        }

        val subscription = acceptObservable
            .subscribe(
                onFriendshipAccepted,
                onError)

        subscriptions.add(subscription)
    }

    override fun onTabSelected(position: Int) {
        when (position) {
            0 -> view.showProgress()
            1 -> {
                view.setRefreshing(false)
            }
        }
    }

    override fun onConnectItemClicked(item: ConnectItem) {
        when (item.type) {
            2 -> {
                view.setRefreshing(true)
            }
            4 -> {
                view.requestContactsPermission(item)
            }

        }
    }

    /**
     * The whole block is returned only when it holds the title plus both connect items; otherwise
     * just the clicked item.
     */
    override fun getConnectItems(item: ConnectItem): List<ListItem> {
        return when (bottomItems.size) {
            3 -> bottomItems
            else -> listOf(item)
        }
    }

    /**
     * After unsubscribe, a CompositeSubscription also unsubscribes any subscription added to it
     * later.
     */
    override fun destroy() {
        subscriptions.unsubscribe()
    }

    private class ReloadAction(private val presenter: FriendsOverviewPresenter) : Action1<Any?> {
        override fun call(t: Any?) {
            FriendsSyncLauncher.startFriendsSync(presenter.context)
            presenter.socialConnector.refreshFacebookFriends()
            presenter.buildItems()
        }
    }

    private class FriendsMerger(private val presenter: FriendsOverviewPresenter) : Func2<MutableList<Friend>, List<Friend>, MutableList<Friend>?> {
        override fun call(friends: MutableList<Friend>, requests: List<Friend>): MutableList<Friend>? {
            // friends is sorted in place and stored as section 3; put returns the previous key 0
            // list, which ReloadAction ignores.
            friends.sort()
            presenter.sortedData.put(3, friends)
            return presenter.sortedData.put(0, requests.sorted().toMutableList())
        }
    }
}
