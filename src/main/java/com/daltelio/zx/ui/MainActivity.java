/*
 * Main screen that shows the friend list from the local contact table and switches between that
 * list and fragment tabs. The list is reloaded from the database on each resume and whenever
 * DemoHelper's contact-changed broadcast arrives; the receiver is registered in onCreate and
 * removed in onDestroy, so it also fires while the screen is in the background. Clicks are
 * dispatched by view ID in onTabClicked: the friends tab shows the list, the other tabs hide it
 * and replace the fragment container, and the lock button lays a LockFragment over the screen.
 */
package com.daltelio.zx.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;
import com.daltelio.zx.Constant;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.db.DemoDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：标题栏（添加、锁屏），好友、群组、我 三个页签
 */
public class MainActivity extends BaseActivity {
    private View layout_friends;
    private ListView lv_friends;
    /**
     * Kept in step with the adapter rows: refreshContacts replaces both together, so a clicked
     * position indexes the contact that row shows.
     */
    private List<EaseUser> list_contact = new ArrayList<EaseUser>();

    private BroadcastReceiver contactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshContacts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_main);
        layout_friends = findViewById(R.id.main_layout_friends);
        lv_friends = (ListView) findViewById(R.id.main_lv_friends);
        lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUser user = list_contact.get(position);
                // Passes the contact's username and nickname; the from value here differs from the
                // one ChatActivity sends, so the details screen can tell the two callers apart.
                startActivity(new Intent(MainActivity.this, CheckFriendInfo.class).putExtra("userId", user.getUsername())
                        .putExtra("usernick", user.getNick()).putExtra("from", "frinedlist"));
            }
        });
        // Registered once per activity instance and removed in onDestroy, so broadcasts arrive for
        // the whole lifetime of the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(contactReceiver, new IntentFilter(Constant.ACTION_CONTACT_CHANAGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshContacts();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactReceiver);
        super.onDestroy();
    }

    private void refreshContacts() {
        // Each call queries the database again and replaces the list, so rows saved or deleted
        // elsewhere appear on the next refresh.
        list_contact = DemoDBManager.getInstance().getContactList();
        List<String> nicks = new ArrayList<String>();
        for (EaseUser user : list_contact) {
            nicks.add(user.getNick());
        }
        lv_friends.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nicks));
    }

    /**
     * 标题栏、申请与通知和页签的点击
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.main_tv_add:
                startActivity(new Intent(this, AddContactActivity.class));
                break;
            case R.id.main_tv_lock:
                // Both ZzwApplication flags are set before the LockFragment is added, so they
                // already hold their new values when the fragment starts.
                ZzwApplication.LockIsShow = true;
                ZzwApplication.LockScreen = ZzwApplication.hasSettingLockPwd;
                // The fragment is added with the tag lock instead of replacing, so it sits over
                // whatever main_layout_lock already holds and can be found again by that tag.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .add(R.id.main_layout_lock, new LockFragment(), "lock").commit();
                break;
            case R.id.main_tv_newfriends:
                startActivity(new Intent(this, NewFriendsMsgActivity.class));
                break;
            case R.id.main_tab_friends:
                // The friends tab only toggles visibility; the fragment last placed in the
                // container stays attached while hidden.
                layout_friends.setVisibility(View.VISIBLE);
                findViewById(R.id.main_fragment_container).setVisibility(View.GONE);
                break;
            case R.id.main_tab_groups:
                showFragment(new ContactListFragment());
                break;
            case R.id.main_tab_me:
                showFragment(new PersonalFragment());
                break;
        }
    }

    /**
     * Each tab click creates a new fragment and replaces the previous one, so a tab fragment keeps
     * no state from an earlier visit.
     */
    private void showFragment(android.support.v4.app.Fragment fragment) {
        layout_friends.setVisibility(View.GONE);
        findViewById(R.id.main_fragment_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
    }
}
