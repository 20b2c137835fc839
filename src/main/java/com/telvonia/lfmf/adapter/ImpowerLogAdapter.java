/*
 * Shows a list of authorization records, each bound into one of two row layouts chosen by the
 * record's permission type: a single-use row, or a period row that also shows a date range and an
 * arrow. Both paths load the unlocking user's avatar through Glide, build a prompt from the
 * authorizer role, the user's mobile number and two string resources, and set a status label and
 * icon from the record's status. For English the prompt is colored at once by setPromptText. For
 * other languages a TextLayoutListener waits for layout, wraps the text by measured width with
 * wrapText and then colors it.
 */
package com.telvonia.lfmf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.nethelper.bean.device.ImpowerLogBean;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.LanguageUtil;
import com.telvonia.lfmf.view.CircleImageView;

import java.util.List;

public class ImpowerLogAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading string resources, starting Glide loads and reading the
     * language setting.
     */
    private Context context;
    /**
     * Kept by reference, so getCount, getItem and getItemViewType all read the caller's current
     * list on every call.
     */
    private List<ImpowerLogBean> records;

    /**
     * Shared scratch holders: each getView call reassigns one of these, to a new holder for a
     * fresh row or to the tag of a recycled one, and uses it only within that call.
     */
    private OnceHolder onceHolder;
    private PeriodHolder periodHolder;

    /**
     * These are the values getItemViewType returns, and they must stay in the range 0 to
     * getViewTypeCount() - 1, here 0..1.
     */
    private static final int TYPE_ONCE = 0;
    private static final int TYPE_PERIOD = 1;

    public ImpowerLogAdapter(Context context, List<ImpowerLogBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than record identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks the layout. A recycled convertView is only handed back for rows of the
        // same type, so the casts of its tag to OnceHolder or PeriodHolder below match the layout
        // it came from.
        int type = getItemViewType(position);
        ImpowerLogBean record = records.get(position);
        switch (type) {
            case TYPE_ONCE:
                // A null convertView means a new row: inflate it, look up the child views once and
                // store them in the tag so later binds skip findViewById.
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.lv_impower_lock_record_once_item, parent, false);
                    onceHolder = new OnceHolder();
                    onceHolder.typeIcon = convertView.findViewById(R.id.iv_impower_lock_record_once_item_type);
                    onceHolder.headImage = convertView.findViewById(R.id.civ_impower_lock_record_once_item_head);
                    onceHolder.promptText = convertView.findViewById(R.id.tv_impower_lock_record_once_item_prompt);
                    onceHolder.statusText = convertView.findViewById(R.id.tv_impower_lock_record_once_item_status);
                    convertView.setTag(onceHolder);
                } else {
                    onceHolder = (OnceHolder) convertView.getTag();
                }

                //头像
                if (!TextUtils.isEmpty(record.getUnlockUserPhoto())) {
                    // The URL is the configured image base, then the photo path, then a size
                    // suffix for a 100 by 100 image; a failed load shows head_man instead.
                    String imageUrl = ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + record.getUnlockUserPhoto() +
                            ImageSizeUtil.getSizeSuffix(context, 100, 100);
                    Glide.with(context).load(imageUrl)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.head_man)
                            .into(onceHolder.headImage);
                } else {
                    // With no photo the banner drawable is set directly, which also replaces any
                    // avatar left in a recycled row.
                    onceHolder.headImage.setImageResource(R.drawable.banner);
                }

                //授权人昵称
                String prompt = "";
                String impowerPrompt = context.getResources().getString(R.string.tv_open_lock_record_borrower_impower);
                String important = context.getResources().getString(R.string.tv_open_lock_record_borrower_use);
                String administerText = "";
                String borrowerText = "";
                // "master" gives the administer label alone, "family" gives the family label
                // followed by the authorizer nickname, and any other type, null included, gives
                // the family label alone.
                if (TextUtils.equals(record.getAuthorizerType(), "master")) {   //管理员
                    administerText = context.getResources().getString(R.string.tv_open_lock_record_administer);
                    borrowerText = administerText;
                } else if (TextUtils.equals(record.getAuthorizerType(), "family")) {    //成员
                    administerText = context.getResources().getString(R.string.tv_open_lock_record_family);
                    borrowerText = administerText + record.getAuthorizerNickname();
                } else {
                    administerText = context.getResources().getString(R.string.tv_open_lock_record_family);
                    borrowerText = administerText;
                }
                // The prompt is the role text, the impower text, the mobile number and the use
                // text, joined with no separators.
                prompt = borrowerText + impowerPrompt + record.getUnlockUserMobile() + important;

                // Status 0 and 2 share the onced_rectangle icon and differ only in label, while
                // status 1 uses once_rectangle; any other status leaves the label and icon from
                // whatever record this view showed before.
                if (record.getStatus() == 0) {  //过期
                    onceHolder.statusText.setText(context.getResources().getString(R.string.outdate));
                    onceHolder.typeIcon.setImageResource(R.drawable.onced_rectangle);
                } else if (record.getStatus() == 1) {    //未完成
                    onceHolder.statusText.setText(context.getResources().getString(R.string.unconpleted));
                    onceHolder.typeIcon.setImageResource(R.drawable.once_rectangle);
                } else if (record.getStatus() == 2) {    //已完成
                    onceHolder.statusText.setText(context.getResources().getString(R.string.conpleted));
                    onceHolder.typeIcon.setImageResource(R.drawable.onced_rectangle);
                }

                // Only the exact language code "en" takes the immediate coloring path.
                String language = new LanguageUtil(context).getLanguage();
                if (TextUtils.equals(language, "en")) {
                    setPromptText(onceHolder.promptText, prompt, TYPE_ONCE, record.getStatus());
                } else {
                    //非英文：布局完成后再按行宽换行并着色
                    onceHolder.promptText.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(onceHolder.promptText, TYPE_ONCE, record.getStatus()));
                    // Plain text is set right after the listener is registered, so the next layout
                    // pass measures this text and the listener then rewraps and colors it.
                    onceHolder.promptText.setText(prompt);
                }
                break;
            case TYPE_PERIOD:
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.lv_impower_lock_record_item, parent, false);
                    periodHolder = new PeriodHolder();
                    periodHolder.typeIcon = convertView.findViewById(R.id.iv_impower_lock_record_item_type);
                    periodHolder.arrowIcon = convertView.findViewById(R.id.iv_impower_lock_record_item_arrow);
                    periodHolder.statusText = convertView.findViewById(R.id.tv_impower_lock_record_item_status);
                    periodHolder.headImage = convertView.findViewById(R.id.civ_impower_lock_record_item_head);
                    periodHolder.timeText = convertView.findViewById(R.id.tv_impower_lock_record_item_time);
                    periodHolder.leadText = convertView.findViewById(R.id.tv_impower_lock_record_item_lead);
                    periodHolder.promptText = convertView.findViewById(R.id.tv_impower_lock_record_item_prompt);
                    periodHolder.dateLayout = convertView.findViewById(R.id.rl_impower_lock_record_item_date);
                    convertView.setTag(periodHolder);
                } else {
                    periodHolder = (PeriodHolder) convertView.getTag();
                }

                //头像
                if (!TextUtils.isEmpty(record.getUnlockUserPhoto())) {
                    String imageUrl = ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + record.getUnlockUserPhoto() +
                            ImageSizeUtil.getSizeSuffix(context, 100, 100);
                    Glide.with(context).load(imageUrl)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.head_man)
                            .into(periodHolder.headImage);
                } else {
                    periodHolder.headImage.setImageResource(R.drawable.banner);
                }

                //授权人昵称
                String impowerPrompt1 = context.getResources().getString(R.string.tv_open_lock_record_borrower_impower);
                String important1 = context.getResources().getString(R.string.tv_open_lock_record_borrower_use);
                String administerText1 = "";
                String borrowerText1 = "";
                if (TextUtils.equals(record.getAuthorizerType(), "master")) {   //管理员
                    administerText1 = context.getResources().getString(R.string.tv_open_lock_record_administer);
                    borrowerText1 = administerText1;
                } else if (TextUtils.equals(record.getAuthorizerType(), "family")) {    //成员
                    administerText1 = context.getResources().getString(R.string.tv_open_lock_record_family);
                    borrowerText1 = administerText1 + record.getAuthorizerNickname();
                } else {
                    administerText1 = context.getResources().getString(R.string.tv_open_lock_record_family);
                    borrowerText1 = administerText1;
                }

                // Visibility is set again on every bind so a recycled period row always shows its
                // date area.
                periodHolder.dateLayout.setVisibility(View.VISIBLE);
                // Both ends are formatted as yyyy.MM.dd from epoch milliseconds and joined with a
                // hyphen: the start from the creation time, the end from the permission stop time.
                String startDate = DateUtils.formatEpochMillis("yyyy.MM.dd", record.getCreateDate());
                String endDate = DateUtils.formatEpochMillis("yyyy.MM.dd", record.getPermStopTime());
                String time = startDate + "-" + endDate;
                periodHolder.timeText.setText(time);
                String promptPeriod = borrowerText1 + impowerPrompt1 + record.getUnlockUserMobile() + important1;

                // Only status 1 keeps the arrow visible and uses the colored periodism_rectangle;
                // status 0 and 2 hide the arrow with INVISIBLE, so it still takes its space, and
                // use the gray icon.
                if (record.getStatus() == 0) {  //过期
                    periodHolder.arrowIcon.setVisibility(View.INVISIBLE);
                    periodHolder.statusText.setText(context.getResources().getString(R.string.outdate));
                    periodHolder.typeIcon.setImageResource(R.drawable.periodism_rectangle_gray);
                } else if (record.getStatus() == 1) {    //未完成
                    periodHolder.arrowIcon.setVisibility(View.VISIBLE);
                    periodHolder.statusText.setText(context.getResources().getString(R.string.unconpleted));
                    periodHolder.typeIcon.setImageResource(R.drawable.periodism_rectangle);
                } else if (record.getStatus() == 2) {    //已完成
                    periodHolder.arrowIcon.setVisibility(View.INVISIBLE);
                    periodHolder.statusText.setText(context.getResources().getString(R.string.conpleted));
                    periodHolder.typeIcon.setImageResource(R.drawable.periodism_rectangle_gray);
                }

                // Cleared on every bind so no earlier text remains in a recycled row.
                periodHolder.leadText.setText("");

                String language1 = new LanguageUtil(context).getLanguage();
                if (TextUtils.equals(language1, "en")) {
                    setPromptText(periodHolder.promptText, promptPeriod, TYPE_PERIOD, record.getStatus());
                } else {
                    //非英文：布局完成后再按行宽换行并着色
                    periodHolder.promptText.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(periodHolder.promptText, TYPE_PERIOD, record.getStatus()));
                    periodHolder.promptText.setText(promptPeriod);
                }
                break;
        }

        return convertView;
    }

    /**
     * Rebuilds the prompt as HTML with the role label in its own color. If the first three
     * characters equal the administer string it drops the first five characters, otherwise the
     * first six, and puts the tv_open_lock_record_administer or tv_open_lock_record_family label
     * in front of the rest. For status 0 or 2 both parts are #666666; for status 1 the label is
     * #FED520 on once rows and #33cc87 on period rows, with the rest #666666.
     */
    private void setPromptText(TextView textView, String prompt, final int type, int status) {
        String administerText =context.getResources().getString(R.string.administer);
        String administerOne ="";
        String before ="";

        // substring requires the prompt to hold at least three characters here and five or six
        // below, otherwise it throws StringIndexOutOfBoundsException.
        String head = prompt.substring(0,3);
        if (TextUtils.equals(head,administerText)) {
            before = prompt.substring(5,prompt.length());
            administerOne = context.getResources().getString(R.string.tv_open_lock_record_administer);
        } else {
            before = prompt.substring(6,prompt.length());
            administerOne = context.getResources().getString(R.string.tv_open_lock_record_family);
        }

        String texts = null;
        if (type == TYPE_ONCE) {
            if (status == 0 || status == 2) {  //已过期、已完成
                texts = "<font color='#666666'>" + administerOne + "</font><font color='#666666'>" + before;
            } else if (status == 1) {    //未完成
                texts = "<font color='#FED520'>" + administerOne + "</font><font color='#666666'>" + before;
            }
        } else {
            if (status == 0 || status == 2) {  //已过期、已完成
                texts = "<font color='#666666'>" + administerOne + "</font><font color='#666666'>" + before;
            } else if (status == 1) {    //未完成
                texts = "<font color='#33cc87'>" + administerOne + "</font><font color='#666666'>" + before;
            }
        }

        textView.setText(Html.fromHtml(texts));
    }

    @Override
    public int getItemViewType(int position) {
        // permType 1 maps to the once layout and 2 to the period layout; any other value falls
        // back to the once layout.
        if (records.get(position).getPermType() == 1) {
            return TYPE_ONCE;
        } else if (records.get(position).getPermType() == 2) {
            return TYPE_PERIOD;
        }
        return TYPE_ONCE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here TYPE_ONCE and
        // TYPE_PERIOD.
        return 2;
    }

    /**
     * Caches the child views of a once row and is stored as that row's tag.
     */
    class OnceHolder {
        private ImageView typeIcon;
        private CircleImageView headImage;
        private TextView promptText;
        private TextView statusText;
    }

    /**
     * Caches the child views of a period row, which adds the arrow, time text, lead text and date
     * layout.
     */
    class PeriodHolder {
        private ImageView typeIcon;
        private ImageView arrowIcon;
        private CircleImageView headImage;
        private TextView timeText;
        private TextView leadText;
        private TextView promptText;
        private TextView statusText;
        private RelativeLayout dateLayout;
    }

    /**
     * Breaks the view's current text into lines that fit its content width, measuring with the
     * view's own Paint. The width is the view width minus the left and right padding, so the
     * result means something only once the view has been laid out.
     */
    private String wrapText(TextView mTextView) {
        String text = mTextView.getText().toString();

        float hadUsed = 0f;

        Paint textPaint = mTextView.getPaint();
        float rowW = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();

        // Carriage returns are removed and the text is split on newlines. Each source line is kept
        // whole if it fits, otherwise it is rebuilt one character at a time.
        String[] rowTexts = text.replaceAll("\r", "").split("\n");
        StringBuilder reBuilder = new StringBuilder();

        for (String rowText : rowTexts) {
            float measureW = textPaint.measureText(rowText);
            if (measureW <= rowW) {//原行不用换行
                reBuilder.append(rowText);
            } else {
                // Example with a row width of 100 and characters 30 wide: the running sums 30, 60
                // and 90 fit and are appended. The fourth gives 120, so a newline is appended, i
                // is stepped back and the sum reset, and the same character is measured again as
                // the first of the next line.
                for (int i = 0; i != rowText.length(); ++i) {
                    char c = rowText.charAt(i);
                    float w = textPaint.measureText(String.valueOf(c));
                    hadUsed += w;

                    if (hadUsed <= rowW) {
                        reBuilder.append(c);
                    } else {
                        reBuilder.append("\n");
                        --i;//回退一个字符位置
                        hadUsed = 0f;
                    }
                }
            }

            //源行已结束
            reBuilder.append("\n");
            // Every source line ends with a newline and the running width restarts, so widths
            // never carry from one source line into the next.
            hadUsed = 0f;
        }

        // The loop leaves one newline after the last line, which is dropped unless the text itself
        // ended in one: "ab" returns "ab", while "a\n" splits to ["a"] and returns "a\n".
        if (!text.endsWith("\n")) {
            //原文不以换行结尾时去掉末尾多加的换行
            reBuilder.deleteCharAt(reBuilder.length() - 1);
        }

        return reBuilder.toString();
    }

    /**
     * Runs after the next layout of a prompt TextView, once its width is known, to wrap and color
     * the text for non-English languages.
     */
    private class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;
        private int type;
        private int status;

        /**
         * Captures the row type and status at bind time, because the shared holder fields are
         * reassigned by later getView calls before this runs.
         */
        public TextLayoutListener(TextView textView, int type, int status) {
            this.textView = textView;
            this.type = type;
            this.status = status;
        }

        /**
         * The listener removes itself first because the setText below triggers another layout,
         * which would otherwise run it again. After wrapping, it compares the first three
         * characters with tv_open_lock_record_type, drops three characters on a match and four
         * otherwise, puts the administer or family label in front and colors the result as
         * setPromptText does.
         */
        @Override
        public void onGlobalLayout() {
            //只执行一次，移除监听
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            //截取文字手动换行
            String newText = wrapText(textView);
            // An empty result, for example from empty text, leaves the plain unwrapped text in
            // place.
            if (!TextUtils.isEmpty(newText)) {
                String administerText =context.getResources().getString(R.string.tv_open_lock_record_type);
                String administerOne ="";
                String before ="";

                String head = newText.substring(0,3);
                if (TextUtils.equals(head,administerText)) {
                    before = newText.substring(3,newText.length());
                    administerOne = context.getResources().getString(R.string.tv_open_lock_record_administer);
                } else {
                    before = newText.substring(4,newText.length());
                    administerOne = context.getResources().getString(R.string.tv_open_lock_record_family);
                }

                String texts = null;
                if (type == TYPE_ONCE) {
                    if (status == 0 || status == 2) {  //已过期、已完成
                        texts = "<font color='#666666'>" + administerOne + "</font><font color='#666666'>" + before;
                    } else if (status == 1) {    //未完成
                        texts = "<font color='#FED520'>" + administerOne + "</font><font color='#666666'>" + before;
                    }
                } else {
                    if (status == 0 || status == 2) {  //已过期、已完成
                        texts = "<font color='#666666'>" + administerOne + "</font><font color='#666666'>" + before;
                    } else if (status == 1) {    //未完成
                        texts = "<font color='#33cc87'>" + administerOne + "</font><font color='#666666'>" + before;
                    }
                }

                textView.setText(Html.fromHtml(texts));
            }
        }
    }
}
