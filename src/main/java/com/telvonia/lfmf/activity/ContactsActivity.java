/*
 * Lists the phone's contacts that have a number and lets the user grant one of them access to a
 * device. onCreate reads "MID" and "ADD_USER_TYPE". On Android 6.0 and above it asks for
 * READ_CONTACTS before loading; it loads at once when the permission is already held or on older
 * versions, and a denial shows a toast and the empty layout. A tapped contact fills contactsName
 * and phoneNumber, which impowerContact and both request methods read later, so a tap must set
 * them before any request. A visitor gets the one-time or weekly choice, and a family type is
 * posted to the add-family endpoint.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.ContactsAdapter;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.base.MyBaseActivity;
import com.telvonia.lfmf.bean.ContactsBean;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.nethelper.NetPostHelper;
import com.telvonia.lfmf.nethelper.NetPostInterface;
import com.telvonia.lfmf.nethelper.NetResult;
import com.telvonia.lfmf.nethelper.bean.device.OnceImpowerResultBean;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.PhoneValidator;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.characterutil.SideLetterUtil;
import com.telvonia.lfmf.view.dialog.ImpowerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从通讯录添加授权用户
 * <p>
 * Started by ImpowerActivity with "ADD_USER_TYPE" and "MID" in place of its own call-log list.
 * A tapped contact is handled as ImpowerActivity handles a tapped call: a visitor
 * ("ADD_COMMON_USER") gets the once/weekly choice, a family member ("ADD_FAMILY_USER",
 * "ADD_FAMILY_USER_HOME") is added at once.
 */
public class ContactsActivity extends MyBaseActivity implements View.OnClickListener {

    private View statusView;
    private RelativeLayout backLayout;
    private RelativeLayout emptyLayout;
    private ListView contactsListView;
    private SideLetterUtil sideLetterBar;
    private ContactsAdapter adapter;
    private List<ContactsBean> contacts = new ArrayList<>();
    /**
     * Device id sent with every request and passed to each screen opened from here.
     */
    private String mid;
    /**
     * Chooses the flow in impowerContact; any value other than the three compared there makes a
     * tap do nothing once the phone check passes.
     */
    private String addUserType;  //添加用户类型
    private String phoneNumber;  //手机号码
    /**
     * An empty name from the adapter is stored as the "CONTACTS_NAME_NULL" marker, and that marker
     * is what ImpowerStyleActivity receives.
     */
    private String contactsName;  //联系人姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        StatusBarUtil.setTranslucentStatus(this);
        mid = getIntent().getStringExtra("MID");
        addUserType = getIntent().getStringExtra("ADD_USER_TYPE");
        initViews();
        // initViews must come first, because both the direct load and the permission-result path
        // use the adapter and emptyLayout.
        checkContactsPermission();
    }

    private void initViews() {
        statusView = findViewById(R.id.view_contacts_status);
        StatusBarUtil.setStatusBarView(this, statusView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_contacts_back);
        backLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_contacts_empty);
        contactsListView = (ListView) findViewById(R.id.lv_contacts_item);
        adapter = new ContactsAdapter(this, contacts);
        adapter.setOnContactClickListener(new ContactsAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(String name, String phone) {
                contactsName = TextUtils.isEmpty(name) ? "CONTACTS_NAME_NULL" : name;
                phoneNumber = phone;
                impowerContact();
            }
        });
        contactsListView.setAdapter(adapter);
        sideLetterBar = (SideLetterUtil) findViewById(R.id.side_contacts_letter);
        sideLetterBar.setOnTouchingLetterChangedListener(new SideLetterUtil.OnLetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    contactsListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 判断系统版本是否大于6.0，若大于则获取读取通讯录权限
     */
    private void checkContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // 1006 is the request code that onRequestPermissionsResult matches; the load then
            // waits for that callback.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1006);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1006) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                Toast.makeText(this, getString(R.string.contacts_permission), Toast.LENGTH_SHORT).show();
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读取手机通讯录中有手机号的联系人，按首字母排序
     */
    private void loadContacts() {
        // Cleared first so that loading again after a permission grant does not list contacts
        // twice.
        contacts.clear();
        // The phone data table has one row per number, so a contact with two numbers appears
        // twice; no filter or sort order is given because rows are filtered and sorted below.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    // A contact without a name is listed under its number, which toSortLetter
                    // files under "#".
                    name = number;
                }
                ContactsBean bean = new ContactsBean();
                bean.setName(name);
                bean.setPhone(number);
                bean.setSortLetters(toSortLetter(name));
                contacts.add(bean);
            }
            cursor.close();
        }
        // Orders rows by section letter with "#" last, then by name inside a section; for example
        // "bob" (B), "Anna" (A) and "123" (#) come out as Anna, bob, 123.
        Collections.sort(contacts, new Comparator<ContactsBean>() {
            @Override
            public int compare(ContactsBean a, ContactsBean b) {
                // "#" goes after the letters
                if (a.getSortLetters().equals(b.getSortLetters())) {
                    // String.compareTo is case-sensitive: in section B, "Bob" comes before "bill"
                    // because 'B' sorts before 'b'.
                    return a.getName().compareTo(b.getName());
                }
                if (a.getSortLetters().equals("#")) {
                    return 1;
                }
                if (b.getSortLetters().equals("#")) {
                    return -1;
                }
                return a.getSortLetters().compareTo(b.getSortLetters());
            }
        });
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 取首字符的大写，不是字母时返回#
     */
    private String toSortLetter(String name) {
        // Leading spaces are trimmed so they don't decide the letter, and a blank name gives "#";
        // " anna" gives "A", while a name starting with a Chinese character keeps that character
        // and fails the A–Z test below.
        String letter = name.trim().isEmpty() ? "#" : name.trim().substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * 为选中的联系人授权
     */
    private void impowerContact() {
        // A number that fails the phone check stops the flow here with an alert, before any dialog
        // or request.
        if (!PhoneValidator.isValidPhone(phoneNumber)) {
            AlertUtil.showAlert(this, getString(R.string.tv_contacts_prompt));
            return;
        }
        if (TextUtils.equals(addUserType, "ADD_COMMON_USER")) {
            ImpowerDialog dialog = new ImpowerDialog(this);
            dialog.setOnceCallback(new Executable() {
                @Override
                public void exec(Object... obj) {
                    //一次性授权
                    onceImpower();
                }
            });
            dialog.setWeekCallback(new Executable() {
                @Override
                public void exec(Object... obj) {
                    //周期性授权
                    startActivity(new Intent(ContactsActivity.this, ImpowerStyleActivity.class)
                            .putExtra("MID", mid)
                            .putExtra("CONTACTS_NAME", contactsName)
                            .putExtra("PHOME_NUMBER", phoneNumber)
                            .putExtra("ADD_USER_TYPE", addUserType));
                    // This screen closes as soon as the weekly flow starts; ImpowerStyleActivity
                    // gets everything it needs from the extras.
                    finish();
                }
            });
            dialog.show();
        } else if (TextUtils.equals(addUserType, "ADD_FAMILY_USER")
                || TextUtils.equals(addUserType, "ADD_FAMILY_USER_HOME")) {
            // A family member is added without a dialog.
            addFamilyMember();
        }
    }

    /**
     * 调用接口添加家人
     */
    private void addFamilyMember() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("mid", mid);
        Type type = new TypeToken<NetResult<String>>() {
        }.getType();
        new NetPostHelper<>(this, ServerConfig.ADD_FAMILY, params, type,
                "ContactsActivity", "添加家人失败", new NetPostInterface<String>() {
            @Override
            public void success(NetResult<String> netResult) {
                Log.d("ContactsActivity", "success: 添加家人成功--->" + netResult);
                // Only the two family types reach this request; each one decides where the user
                // goes after the member is added.
                if (TextUtils.equals(addUserType, "ADD_FAMILY_USER")) {
                    // A flag is stored in Prefs, and then the family list opens for the same
                    // device.
                    Prefs.getInstance(ContactsActivity.this).putValue("ADD_CONTACTS_IMPOWER", "ADD_CONTACTS_IMPOWER");
                    startActivity(new Intent(ContactsActivity.this, FamilyActivity.class)
                            .putExtra("MID", mid));
                } else if (TextUtils.equals(addUserType, "ADD_FAMILY_USER_HOME")) {
                    // NEW_TASK together with CLEAR_TASK removes every screen in the task, so
                    // HomeActivity becomes the only one left.
                    startActivity(new Intent(ContactsActivity.this, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                SuccessToast.showSuccess(ContactsActivity.this, getString(R.string.add_success));
                // The screen closes in both branches, after the next screen has been started.
                finish();
            }

            @Override
            public void fail(String msg, int code) {
                // On failure the screen stays open, so the user can try the same contact again or
                // pick another one.
                ErrorToast.showError(ContactsActivity.this, msg);
            }
        }).execute();
    }

    /**
     * 一次性授权
     */
    private void onceImpower() {
        Map<String, String> params = new HashMap<>();
        params.put("mId", mid);
        params.put("mobile", phoneNumber);
        Type type = new TypeToken<NetResult<OnceImpowerResultBean>>() {
        }.getType();
        new NetPostHelper<>(this, ServerConfig.ONCE_IMPOWER, params, type,
                "ContactsActivity", "一次性授权失败", new NetPostInterface<OnceImpowerResultBean>() {
            @Override
            public void success(NetResult<OnceImpowerResultBean> netResult) {
                // Before closing, the "REFRESH_MAIN_RECORD" flag is stored in Prefs, and the
                // success toast is shown.
                Prefs.getInstance(ContactsActivity.this).putValue("REFRESH_MAIN_RECORD", "REFRESH_MAIN_RECORD");
                SuccessToast.showSuccess(ContactsActivity.this, getString(R.string.once_impower_success));
                finish();
            }

            @Override
            public void fail(String msg, int code) {
                ErrorToast.showError(ContactsActivity.this, msg);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_contacts_back:
                finish();
                break;
            default:
                break;
        }
    }
}
