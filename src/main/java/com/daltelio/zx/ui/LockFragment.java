/*
 * Implements a four-digit keypad lock shown as a fragment tagged "lock" over the host activity.
 * onResume loads the current user's stored lock password, saving "0000" first when none is stored.
 * init then binds views looked up through the host activity and routes their clicks to onClick.
 * Digit keys go through inputPwd, which fills arr_number and advances currentindex, and
 * changeResult redraws the four slots and rebuilds CurrentPwd. After each click, once four digits
 * are in, onClick compares CurrentPwd with Pwd; on a match it clears the ZzwApplication lock flags
 * and removes the fragment.
 */
package com.daltelio.zx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.utils.PreferenceManager;

public class LockFragment extends Fragment implements View.OnClickListener {

    private LinearLayout layout_unlock, layout_xwtt, layout_zshy, layout_xsmy, layout_bayyg, layout_xxyx,layout_top,layout_bottom;
    private TextView tv_lock1, tv_lock2, tv_lock3, tv_lock4, tv_results;
    private TextView keyboard1, keyboard2, keyboard3, keyboard4, keyboard5, keyboard6, keyboard7, keyboard8, keyboard9, keyboard0, tv_empty, tv_settingnewpwd;
    /**
     * Four display slots, with "_" marking a digit not yet entered; currentindex counts the filled
     * slots from 0 to 4 and is also the index of the next slot to fill.
     */
    private String[] arr_number = new String[]{"_", "_", "_", "_"};
    private int currentindex = 0;
    /**
     * CurrentPwd is the four slots joined, so it still contains "_" until all are filled, for
     * example "12__" after pressing 1 and 2; Pwd is the stored password it is compared with.
     */
    private String CurrentPwd = "", Pwd ="";
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决重叠问题，最好也添加下面两句
        if (savedInstanceState != null) {
            // On a restore, re-applies the hidden or shown state saved by onSaveInstanceState, so
            // a recreated fragment keeps the visibility it had before instead of appearing over
            // other fragments.
            Boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    public void onResume() {
        super.onResume();
        Log.i("xl", "锁屏页onResume");
        // Reloaded on every resume, so a password changed while this fragment was paused is the
        // one checked on return.
        Pwd = PreferenceManager.getInstance().getLockPwd(PreferenceManager.getInstance().getCurrentUserid());
        if ("".equals(Pwd) || Pwd == null) {
            // When no password is stored for the user, "0000" is saved and then read back, so Pwd
            // holds whatever the preferences return rather than a local literal.
            PreferenceManager.getInstance().setLockPwd(PreferenceManager.getInstance().getCurrentUserid(), "0000");
            Pwd = PreferenceManager.getInstance().getLockPwd(PreferenceManager.getInstance().getCurrentUserid());
        }
        // init runs here rather than in onCreateView because it looks views up through
        // getActivity(), which finds them only once this fragment's layout is attached to the
        // activity.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //解决重叠问题，最好也添加这句
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.lockfragment, container, false);
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Binds the views again on each resume and makes this fragment their click listener. The
     * keypad rows are shown only while ZzwApplication.LockScreen is true; otherwise they are set
     * to INVISIBLE, which keeps their space in the layout.
     */
    private void init() {
        layout_unlock = (LinearLayout) getActivity().findViewById(R.id.layout_lock);
        layout_unlock.setOnClickListener(this);
        layout_xwtt = (LinearLayout) getActivity().findViewById(R.id.lock_xwtt);
        layout_xwtt.setOnClickListener(this);
        layout_zshy = (LinearLayout) getActivity().findViewById(R.id.lock_zshy);
        layout_zshy.setOnClickListener(this);
        layout_xsmy = (LinearLayout) getActivity().findViewById(R.id.lock_xsmy);
        layout_xsmy.setOnClickListener(this);
        layout_bayyg = (LinearLayout) getActivity().findViewById(R.id.lock_bayyg);
        layout_bayyg.setOnClickListener(this);
        layout_xxyx = (LinearLayout) getActivity().findViewById(R.id.lock_xxyx);
        layout_xxyx.setOnClickListener(this);

        tv_lock1 = (TextView) getActivity().findViewById(R.id.tv_lock1);
        tv_lock2 = (TextView) getActivity().findViewById(R.id.tv_lock2);
        tv_lock3 = (TextView) getActivity().findViewById(R.id.tv_lock3);
        tv_lock4 = (TextView) getActivity().findViewById(R.id.tv_lock4);
        tv_results = (TextView) getActivity().findViewById(R.id.tv_results);
        tv_results.setOnClickListener(this);
        keyboard1 = (TextView) getActivity().findViewById(R.id.keyboard1);
        keyboard1.setOnClickListener(this);
        keyboard2 = (TextView) getActivity().findViewById(R.id.keyboard2);
        keyboard2.setOnClickListener(this);
        keyboard3 = (TextView) getActivity().findViewById(R.id.keyboard3);
        keyboard3.setOnClickListener(this);
        keyboard4 = (TextView) getActivity().findViewById(R.id.keyboard4);
        keyboard4.setOnClickListener(this);
        keyboard5 = (TextView) getActivity().findViewById(R.id.keyboard5);
        keyboard5.setOnClickListener(this);
        keyboard6 = (TextView) getActivity().findViewById(R.id.keyboard6);
        keyboard6.setOnClickListener(this);
        keyboard7 = (TextView) getActivity().findViewById(R.id.keyboard7);
        keyboard7.setOnClickListener(this);
        keyboard8 = (TextView) getActivity().findViewById(R.id.keyboard8);
        keyboard8.setOnClickListener(this);
        keyboard9 = (TextView) getActivity().findViewById(R.id.keyboard9);
        keyboard9.setOnClickListener(this);
        keyboard0 = (TextView) getActivity().findViewById(R.id.keyboard0);
        keyboard0.setOnClickListener(this);
        tv_empty = (TextView) getActivity().findViewById(R.id.tv_empty);
        tv_empty.setOnClickListener(this);
        tv_settingnewpwd = (TextView) getActivity().findViewById(R.id.tv_settingnewpwd);
        tv_settingnewpwd.setOnClickListener(this);
        layout_top = (LinearLayout) getActivity().findViewById(R.id.lockscreen_layout_top);
        layout_top.setOnClickListener(this);
        layout_bottom = (LinearLayout) getActivity().findViewById(R.id.lockscreen_layout_bottom);
        layout_bottom.setOnClickListener(this);
        if (ZzwApplication.LockScreen == true) {
            Log.i("xl", "键盘显示");
            layout_top.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        } else {
            Log.i("xl", "键盘不显示");
            layout_top.setVisibility(View.INVISIBLE);
            layout_bottom.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses the overlay without checking the password: it clears LockIsShow but leaves
            // LockScreen unchanged, so init keeps showing or hiding the keypad rows as before.
            case R.id.layout_lock:  //空白区域点击
                Log.i("xl", "空白被电击: ");
                ZzwApplication.LockIsShow = false;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment lf = fm.findFragmentByTag("lock");
                FragmentTransaction t = fm.beginTransaction();
                // The four arguments are the enter, exit, pop-enter and pop-exit animations, in
                // that order.
                t.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
                t.remove(lf);
                t.commit();
                break;
            case R.id.keyboard1:
                inputPwd("1");
                break;
            case R.id.keyboard2:
                inputPwd("2");
                break;
            case R.id.keyboard3:
                inputPwd("3");
                break;
            case R.id.keyboard4:
                inputPwd("4");
                break;
            case R.id.keyboard5:
                inputPwd("5");
                break;
            case R.id.keyboard6:
                inputPwd("6");
                break;
            case R.id.keyboard7:
                inputPwd("7");
                break;
            case R.id.keyboard8:
                inputPwd("8");
                break;
            case R.id.keyboard9:
                inputPwd("9");
                break;
            case R.id.tv_empty:
                // Clearing resets the index. This is the only way to type again after a wrong
                // four-digit entry, because inputPwd ignores keys once all four slots are full.
                clearInput("");
                break;
            case R.id.keyboard0:
                inputPwd("0");
                break;
            case R.id.tv_settingnewpwd:
                // Opens the lock-password screen, passing "settinglockpwd" in the "from" extra.
                startActivity(new Intent(getContext(), RetreveLockPwdActivity.class).putExtra("from", "settinglockpwd"));
                break;
            case R.id.lock_xwtt:  //新闻头条
                // The five tiles open the same RightMenuWebActivity and differ only in the "item"
                // extra, 0 to 4 in the order the cases appear.
                Intent intent1 = new Intent();
                intent1.setClass(getContext(),RightMenuWebActivity.class);
                intent1.putExtra("item", 0);
                getContext().startActivity(intent1);
                break;
            case R.id.lock_zshy:  //政商会议
                Intent intent2 = new Intent();
                intent2.setClass(getContext(),RightMenuWebActivity.class);
                intent2.putExtra("item", 1);
                getContext().startActivity(intent2);
                break;
            case R.id.lock_xsmy:  //先圣名言
                Intent intent3 = new Intent();
                intent3.setClass(getContext(),RightMenuWebActivity.class);
                intent3.putExtra("item", 2);
                getContext().startActivity(intent3);
                break;
            case R.id.lock_bayyg:  //八艺育民
                Intent intent4 = new Intent();
                intent4.setClass(getContext(),RightMenuWebActivity.class);
                intent4.putExtra("item", 3);
                getContext().startActivity(intent4);
                break;
            case R.id.lock_xxyx:  //轩辕家谱
                Intent intent5 = new Intent();
                intent5.setClass(getContext(),RightMenuWebActivity.class);
                intent5.putExtra("item", 4);
                getContext().startActivity(intent5);
                break;
        }
        // Runs after every click, not only digit keys. The check needs currentindex == 4 because
        // CurrentPwd holds "_" placeholders until the last slot is filled. On a wrong entry the
        // digits stay on screen with the error text, and the index stays at 4.
        if (CurrentPwd.equals(Pwd) && currentindex == 4) {
            clearInput("输入正确");
            // Clearing both flags marks the screen as unlocked; with LockScreen false, a later
            // init hides the keypad rows.
            ZzwApplication.LockIsShow = false;
            ZzwApplication.LockScreen = false;
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment lf = fm.findFragmentByTag("lock");
            FragmentTransaction t = fm.beginTransaction();
            t.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
            t.remove(lf);
            t.commit();
        } else if (!CurrentPwd.equals(Pwd) && currentindex == 4) {
            tv_results.setText("输入错误");
        }
    }

    private void inputPwd(String number) {
        // Accepts at most four digits. With currentindex 2, pressing 7 raises it to 3 and stores
        // "7" in arr_number[2]; at 4 the key is ignored.
        if (currentindex <= 3) {
            currentindex++;
            arr_number[currentindex - 1] = number;
            changeResult(arr_number);
        }
    }

    /**
     * Replaces the slot array rather than editing it, resets each slot view to "_" and shows the
     * given text. The text is empty when the user clears, and is the match message just before
     * removal.
     */
    private void clearInput(String text) {
        currentindex = 0;
        arr_number = new String[]{"_", "_", "_", "_"};
        tv_lock1.setText("_");
        tv_lock2.setText("_");
        tv_lock3.setText("_");
        tv_lock4.setText("_");
        tv_results.setText(text);
    }

    private void changeResult(String[] arr_number) {
        // While the last slot is still empty, any earlier message is blanked, so result text
        // appears only for a full four-digit entry.
        if (arr_number[3].equals("_")) {
            tv_results.setText("");
        }
        tv_lock1.setText(arr_number[0]);
        tv_lock2.setText(arr_number[1]);
        tv_lock3.setText(arr_number[2]);
        tv_lock4.setText(arr_number[3]);
        // Rebuilt on each digit from all four slots, so it can match Pwd only when every slot
        // holds a digit.
        CurrentPwd = arr_number[0] + arr_number[1] + arr_number[2] + arr_number[3];
    }
}
