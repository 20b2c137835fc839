/*
 * Backs a ListView of contacts with alphabetical section headers, one row per ContactsBean;
 * updateContacts swaps in a new list and redraws. getView recycles rows through a ContactsHolder
 * kept in the view tag and shows a section letter only on the first contact of its letter group,
 * using the SectionIndexer methods below. It draws the first character of the name on one of six
 * coloured circles chosen by position. A click hands the OnContactClickListener the name and a
 * phone number with spaces, plus signs and dashes removed.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.bean.ContactsBean;

import java.util.List;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer{
    private Context context = null;
    private List<ContactsBean> contacts = null;
    private OnContactClickListener clickListener;

    public ContactsAdapter(Context context, List<ContactsBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void updateContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactsBean contact = contacts.get(position);
        ContactsHolder holder = null;
        // Position modulo 6 indexes this array, so the colours repeat every six rows; for example,
        // position 7 gives index 1, the purple circle.
        int[] colorinfo = {R.drawable.circle_contacts_green,R.drawable.circle_contacts_purple,R.drawable.circle_contacts_blue,
                R.drawable.circle_contacts_yellow,R.drawable.circle_contacts_red,R.drawable.circle_contacts_orange};//背景颜色参数的设置
        // A new row inflates its layout and looks up its views once; a recycled row takes the
        // holder it stored with setTag.
        if (convertView == null) {
            holder = new ContactsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item,null);
            holder.initialText = (TextView) convertView.findViewById(R.id.civ_contacts_img);//需要设置的地方
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_contacts);//需要设置的地方
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_contacts_item_title);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_contacts_item_phone);
            holder.catalogText = (TextView) convertView.findViewById(R.id.tv_contacts_item_catalog);
            convertView.setTag(holder);
        } else {
            holder = (ContactsHolder) convertView.getTag();
        }

        //根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置,则认定为第一次出现,需要显示首字母
        if(position == getPositionForSection(section)) {
            // Reached for the first row whose uppercased sort letter equals this row's section
            // char; with sort letters B, B, C, rows 0 and 2 show a header and row 1 hides it.
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(contact.getSortLetters());
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }

        // Removes all spaces, then '+', then '-', so "+1 555-0100" becomes "15550100"; replaceAll
        // takes a regex, which is why the plus sign is escaped.
        final String phone = contacts.get(position).getPhone().replaceAll(" ", "").replaceAll("\\+", "").replaceAll("-", "");
        try {
            // An empty or null name throws here, and the empty catch then skips both the initial
            // and the circle colour for that row.
            holder.initialText.setText(contacts.get(position).getName().substring(0,1));//名字首字的显示
            holder.initialText.setBackgroundResource(colorinfo[position%6]);//背景颜色参数的显示
        } catch (Exception e) { }
        holder.titleText.setText(contacts.get(position).getName());
        holder.phoneText.setText("手机号：" + contacts.get(position).getPhone());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the cleaned number, while the row text shows the phone as
                // stored.
                clickListener.onContactClick(contacts.get(position).getName(), phone);
            }
        });

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section array is built; the sections used in getView are plain char codes, not
        // indexes into an array.
        return null;
    }

    /**
     * The result is the raw first char, not uppercased, while getPositionForSection compares
     * uppercased chars, so a lowercase letter finds no header.
     */
    @Override
    public int getSectionForPosition(int position) {
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first match, so each call compares up to getCount
        // contacts, and getView makes one such call per row; -1 means no sort letter starts with
        // that char.
        for (int i = 0; i < getCount(); i++) {
            //根据首字母返回扫描Values List联系人首字母,如果与传入参数首字母相同则返回此联系人的索引position,并跳出循环
            if(contacts.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        //否则,返回-1
        return -1;
    }
    /**
     * One holder per inflated row, reached again through the view tag, so findViewById runs only
     * at inflation.
     */
    static final class ContactsHolder {
        private TextView initialText;
        private RelativeLayout itemLayout;
        private TextView titleText;
        private TextView phoneText;
        private TextView catalogText;
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.clickListener = listener;
    }
    public interface OnContactClickListener {
        void onContactClick(String name, String phone);
    }

    /**
     * 取首字符的大写，不是字母时返回#
     */
    private String toSortLetter(String search) {
        // Trims before taking the first character, so "  bob" yields "B" and "7eleven" yields "#";
        // an empty or all-space string makes substring throw.
        String sortLetter = search.trim().substring(0,1).toUpperCase();//获取名字的第一个字
        if (sortLetter.matches("[A-Z]")) {// 正则表达式判断
            return sortLetter;
        } else {
            return "#";
        }
    }
}
