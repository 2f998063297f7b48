/*
 * Static helpers shared across the app for login, network and permission checks, toasts, string
 * masking and joining, pinyin initials, resource lookups and navigation. Most helpers read
 * app-wide state through MG.getMg(), so that object must be available before any of them is
 * called. Numeric module IDs from 1 to 14 drive getCategoryName and both skip methods, which pick
 * a detail or edit screen from the same ID and pass it on in a Bundle. Per-user settings live in a
 * SharedPreferences file named by MG's getUserId_2, so insertXml and getXml only share values
 * while that name stays the same.
 */
package yun.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import util.OnlyYouHelpMe;

import yun.common.LoadUrlPage;
import yun.details.CarDetails;
import yun.details.House_NewDetails;
import yun.details.House_RentDetails;
import yun.details.Job_FullTimeDetails;
import yun.details.Job_PartTimeDetails;
import yun.details.Job_ResumeDetails;
import yun.details.SameActivityDetails;
import yun.details.StoreDetails;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.modify.ModifyHouseNew;
import yun.modify.ModifyHouseOld;
import yun.modify.ModifyJobFull;
import yun.modify.ModifyJobPart;
import yun.modify.ModifyNewCar;
import yun.modify.ModifyOldCar;
import yun.modify.ModifyResumeFull;
import yun.modify.ModifyResumePart;
import yun.modify.ModifySameActivity;
import yun.modify.ModifyStore;
import yun.widget.MyDialog;

/**
 * 工具类,静态方法
 */
public class Tools {

    /*检查Sd卡是否存在*/
    public static boolean hasSdcard()
    {
        // Only the fully mounted state counts, so a card that is mounted read-only, or is absent,
        // gives false.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*检查是否处于登录状态*/
    public static Boolean checkIsLogin()
    {
        // Mirrors MG's login flag as a boxed Boolean that is always set to true or false, so
        // callers can unbox it without a null check.
        Boolean isLogging = false;
        if (!MG.getMg().getIsLogIn())
        {
            isLogging = false;
        } else {
            isLogging = true;
        }
        return isLogging;
    }

    /*获取拼接后的请求地址*/
    public static String getUrl(String partUrl)
    {
        // Null and empty parts both give null, so callers must check before loading the address.
        // Otherwise the part is appended to Config.SERVICE_URL exactly as given, e.g. "/a.php"
        // becomes the base followed by "/a.php", with no slash added or removed.
        if (!TextUtils.isEmpty(partUrl)) {
            StringBuilder temp = new StringBuilder(Config.SERVICE_URL);
            temp.append(partUrl);
            return temp.toString();
        } else {
            return null;
        }
    }

    /* 检查网络状态 */
    public static Boolean checkIsNet()
    {
        // Passes MG's application object to OnlyYouHelpMe, so this check needs no Activity and can
        // run from anywhere.
        Boolean isNet = false;
        if (!OnlyYouHelpMe.isNetworkConnected(MG.getMg()))
            isNet = false;
        else
            isNet = true;
        return isNet;
    }

    /*通过字符串资源ID用toast展示*/
    public static void ShowById(Context context, int strId) {
        // The resource ID is resolved through the given context, so an ID that is missing from its
        // resources throws instead of showing a toast.
        Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
    }

    /*通过字符串展示*/
    public static void ShowByStr(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能描述：将 中文 转化  拼音首字母 接口
     * 参数： 中文
     * 类型： String
     * 返回值：拼音首字母
     */
    public static String converterToFirstSpell(String chines) {
        //先过滤掉字符串中的 . 和 · 字符
        String s = chines.replace(".", "").replace("·", "");
        // The result is built one character at a time, so "张三" gives "ZS" and "A张" gives "AZ". A
        // null argument throws NullPointerException at the replace calls above.
        String pinyinName = "";
        char[] nameChar = s.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);//大写
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不显示音调，比如wǒ 打印显示只有wo 而且 不是 wo3
        for (int i = 0; i < nameChar.length; i++) {
            // Characters with code points up to 128, which covers ASCII letters, digits and
            // symbols, are copied unchanged, so a lowercase letter keeps its own case. Only higher
            // code points are looked up in pinyin4j.
            if (nameChar[i] > 128) {
                try {
                    // A character with several readings contributes only the first one pinyin4j
                    // returns; one with none, such as full-width punctuation, is copied as it is.
                    // Format errors are logged and the character is left out of the result.
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += readings == null || readings.length == 0 ? nameChar[i] : readings[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

    /*根据指定的分隔符将字符串转换成数组*/
    public static String[] strToArray(String str,String tag)
    {
        // Null or empty input returns null rather than an empty array, so callers must check
        // before using the length.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // String.split treats tag as a regular expression, so separators such as "|" or "." must
        // be escaped. Trailing empty pieces are dropped: "a,b,," split on "," gives {"a","b"}.
        String[] strArray = str.split(tag);
        return strArray;
    }

    /*根据指定的分隔符将字符串数组转换成字符串*/
    public static String arrayToStr(String[] strArray,String tag)
    {
        String str;
        // A null or empty array gives null, not "".
        if (strArray == null || strArray.length == 0)
            str = null;
        else
        {
            StringBuilder stringBuild = new StringBuilder();
            // The first element is written without a separator so that tag appears only between
            // items. For example, {"a","b","c"} with "," gives "a,b,c", and {"a"} gives "a". A
            // null element is written as "null".
            stringBuild.append(strArray[0]);
            if (strArray.length > 1) {
                for (int i = 1; i < strArray.length; i++) {
                    stringBuild.append(tag);
                    stringBuild.append(strArray[i]);
                }
                str=stringBuild.toString();
            }
            else
                str=stringBuild.toString();
        }
        return str;
    }

    /*根据MODULE_ID获取对应的分类名称中文*/
    public static  String getCategoryName(int categoryId)
    {
        String categoryName="";
        // The resource array is read again on every call and indexed from zero while IDs start at
        // 1, so ID 3 reads categoryArray[2]. IDs outside 1 to 14 give "", and the array must hold
        // at least 14 entries.
        String[] categoryArray = MG.getMg().getResources().getStringArray(R.array.categoryArray);
        if (categoryId<=14 && categoryId>0)
            categoryName=categoryArray[categoryId-1];
        return categoryName;
    }

    /*根据工作年限的ID获取对应的工作年限中文*/
    public static String getworkYearName(int workYearId)
    {
        String categoryName="";
        // Same mapping with IDs 1 to 10: ID 1 reads workYearArray[0], and any other value gives
        // "".
        String[] categoryArray = MG.getMg().getResources().getStringArray(R.array.workYearArray);
        if (workYearId<=10 && workYearId>0)
            categoryName=categoryArray[workYearId-1];
        return categoryName;
    }

    /*根据学历的ID获取对应的学历中文*/
    public static String getStudyName(int studyId)
    {
        String categoryName="";
        // Same mapping with IDs 1 to 6 over studyArray. Out-of-range IDs give "".
        String[] categoryArray = MG.getMg().getResources().getStringArray(R.array.studyArray);
        if (studyId<=6 && studyId>0)
            categoryName=categoryArray[studyId-1];
        return categoryName;
    }

    /*根据薪资范围的级别ID获取对应的薪资范围的级别中文*/
    public static String getMoneyName(int moneyId)
    {
        String categoryName="";
        String[] categoryArray = MG.getMg().getResources().getStringArray(R.array.moneyArray);
        // Unlike the other lookups, an out-of-range ID comes back as its own digits rather than
        // "". For example, 12 gives "12" and 0 gives "0".
        if (moneyId<=9 && moneyId>0)
            categoryName=categoryArray[moneyId-1];
        else
            categoryName=String.valueOf(moneyId);
        return categoryName;
    }

    /*详情页(模块列表)的分类跳转*/
    public static void skipTargetDetails(Context mContext, int id   , int categoryId)
    {
        // The target screen gets the record under "id" and the module under "module". IDs 1 to 5
        // share StoreDetails, 6 and 7 share CarDetails, and 10 and 14 share Job_ResumeDetails. Any
        // value outside 1 to 14 starts nothing.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("module", categoryId);
        if (categoryId < 6 && categoryId > 0) {
            Intent intent = new Intent(mContext, StoreDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 6 || categoryId == 7) {
            Intent intent = new Intent(mContext, CarDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 8) {
            Intent intent = new Intent(mContext, Job_FullTimeDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 9) {
            Intent intent = new Intent(mContext, Job_PartTimeDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 10 || categoryId == 14) {
            Intent intent = new Intent(mContext, Job_ResumeDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 11) {
            Intent intent = new Intent(mContext, House_NewDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 12) {
            Intent intent = new Intent(mContext, House_RentDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 13) {
            Intent intent = new Intent(mContext, SameActivityDetails.class);
            mContext.startActivity(intent.putExtras(bundle));
        }
    }

    /*添加页面(模块列表)的分类跳转*/
    public static void skipTargetAddDetails(Context mContext, int id   , int categoryId)
    {
        // Edit screens read the record under "infoId" rather than "id". IDs 1 to 5 all open
        // ModifyStore. IDs 6 to 10 and 14 also get a "title" string, while 11 to 13 get none. Any
        // other ID starts nothing.
        Bundle bundle = new Bundle();
        bundle.putInt("infoId", id);
        bundle.putInt("module", categoryId);
        //每个不同类型跳转不同的编辑界面
        if (categoryId == 1) {
            Intent intent = new Intent(mContext, ModifyStore.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 2) {
            Intent intent = new Intent(mContext, ModifyStore.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 3) {
            Intent intent = new Intent(mContext, ModifyStore.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 4) {
            Intent intent = new Intent(mContext, ModifyStore.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 5) {
            Intent intent = new Intent(mContext, ModifyStore.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 6) {
            Intent intent = new Intent(mContext, ModifyNewCar.class);
            // The title is added before putExtras, because putExtras copies the bundle's entries
            // into the intent at that moment. A key added afterwards would not reach the screen.
            bundle.putString("title", "新车信息添加");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (categoryId == 7) {
            Intent intent = new Intent(mContext, ModifyOldCar.class);
            bundle.putString("title", "二手车信息添加");
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 8) {
            Intent intent = new Intent(mContext, ModifyJobFull.class);
            bundle.putString("title", "全职招聘信息");
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 9) {
            Intent intent = new Intent(mContext, ModifyJobPart.class);
            bundle.putString("title", "兼职招聘信息");
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 10) {
            Intent intent = new Intent(mContext, ModifyResumeFull.class);
            bundle.putString("title", "全职简历");
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 14) {
            Intent intent = new Intent(mContext, ModifyResumePart.class);
            bundle.putString("title", "兼职简历");
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 11) {
            Intent intent = new Intent(mContext, ModifyHouseNew.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 12) {
            Intent intent = new Intent(mContext, ModifyHouseOld.class);
            mContext.startActivity(intent.putExtras(bundle));
        } else if (categoryId == 13) {
            Intent intent = new Intent(mContext, ModifySameActivity.class);
            mContext.startActivity(intent.putExtras(bundle));
        }
    }

    /*当点击拨号后判断有无权限*/
    public static Boolean checkDialPhone(Context mContext, String noticeStr)
    {
        // There are three outcomes. Logged-out users are sent to LoginActivity, and logged-in
        // users with an identity of 0 or below see the explanation dialog with noticeStr. Only a
        // positive identity returns true. Both false cases already open a screen or dialog, so
        // callers only need to stop.
        Boolean canDail = false;
        if (!MG.getMg().getIsLogIn()) {
            //若未登录则去登录界面
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            canDail = false;
        } else if (MG.getMg().getIdentity() <= 0) {
            showExplanation(mContext, noticeStr);
            canDail = false;
        } else
            canDail = true;
        return canDail;
    }

    /*弹出悬浮框展示认证说明*/
    public static void  showExplanation(Context mContext, String noticeStr)
    {
        // The layout must contain text_description, tbt_cancel and tbt_confirm. If one is missing,
        // findViewById returns null and the setText calls below throw.
        final MyDialog dialog = new MyDialog(mContext, R.layout.dialog_dail_notice);
        TextView text_description=(TextView)dialog.getView().findViewById(R.id.text_description);
        TextView tbt_cancel=(TextView) dialog.getView().findViewById(R.id.tbt_cancel);
        TextView tbt_confirm=(TextView) dialog.getView().findViewById(R.id.tbt_confirm);
        text_description.setText(noticeStr);
        text_description.setGravity(Gravity.LEFT);
        dialog.setCancelButton(tbt_cancel);
        tbt_cancel.setText("取消");
        tbt_confirm.setText("查看认证说明");
        tbt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is declared final so this listener can close it before the
                // explanation page opens.
                dialog.dismiss();
                Intent intent = new Intent(mContext, LoadUrlPage.class);
                Bundle bundle = new Bundle();
                // The page address is built with getUrl, so it follows Config.SERVICE_URL.
                bundle.putString("url", Tools.getUrl("/member_info/power_explanaiton.php"));
                bundle.putString("title", "认证说明");
                mContext.startActivity(intent.putExtras(bundle));
            }
        });
        dialog.showDialog();
    }

    /*隐藏联系信息的字符串，str是要隐藏的字符串，xCount是从最后开始算起隐藏几位*/
    public static String  hidePartStr(String str,int xCount)
    {
        String str2="";
        // Null or empty input gives "", never null.
        if(TextUtils.isEmpty(str))
        {
            return str2;
        }
        else if (str.length()<=xCount) {
             // A string no longer than xCount is fully masked with one star per character, so
             // "123" with xCount 4 gives "***".
             StringBuilder newStr = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                newStr.append('*');
            }
            return newStr.toString();
        }
        else if(str.length()>xCount)
        {
            StringBuilder xStr = new StringBuilder();
            for (int i = 0; i < xCount; i++) {
                xStr.append('*');
            }

            // Keeps the leading characters and replaces the last xCount with stars. For example,
            // "13812345678" with xCount 4 keeps "1381234" and gives "1381234****".
            return str.substring(0,str.length()-xCount)+xStr.toString();
        }
        else
            return str2;
    }

    /*按当前用户存储键值*/
    public static void  insertXml(String key,String value)
    {
        // The preferences file is named by MG's getUserId_2, so values are kept apart per user.
        // Mode 0 is Context.MODE_PRIVATE. commit() writes to disk synchronously on the calling
        // thread.
        SharedPreferences acess = MG.getMg().getSharedPreferences(MG.getMg().getUserId_2(), 0);
        acess.edit().putString(key, value).commit();
    }

    /*按当前用户取出键值*/
    public static String  getXml(String key)
    {
        SharedPreferences acess = MG.getMg().getSharedPreferences(MG.getMg().getUserId_2(), 0);
        // An absent key returns null, and that includes keys saved while getUserId_2 returned a
        // different value.
        String value = acess.getString(key, null);
        return value;
    }

    /*根据指定的权限ID检查当前用户对于该权限是否拥有*/
    public static Boolean checkIsPower(int needPower)
    {
        // A null or empty power list means the user holds no power, so the check returns false
        // without parsing.
        if (MG.getMg().getPOWERS() == null || MG.getMg().getPOWERS().length == 0)
            return false;
        else
        {
            int temp;
            for (int i = 0; i < MG.getMg().getPOWERS().length; i++) {
                // Each entry is parsed as a decimal integer, so a non-numeric entry throws
                // NumberFormatException. The loop returns at the first match, which makes
                // duplicate entries harmless.
                temp = Integer.valueOf(MG.getMg().getPOWERS()[i]);
                if (needPower == temp) {
                    return true;
                }
            }
            return false;
        }

    }

    /*设置右侧展示发布说明的按钮*/
    public static void setExplanation(final Context mContext, TextView text_right)
    {
        // The cast requires text_right to sit inside a LinearLayout. Its width is switched to
        // WRAP_CONTENT so the view sizes itself to the "发布说明" label.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_right.getLayoutParams();
        lp2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        text_right.setText("发布说明");
        text_right.setPadding(0, 0, 2, 0);
        text_right.setLayoutParams(lp2);
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "发布说明");
                // Clicking opens the publishing explanation page in LoadUrlPage. The address comes
                // from getUrl, like the one in showExplanation.
                bundle2.putString("url", Tools.getUrl("/member_info/explanation.html"));
                mContext.startActivity(new Intent(mContext, LoadUrlPage.class).putExtras(bundle2));
            }
        });
    }

    /*从Manifest中获取指定的meta值,name就是标签上面的android:name的值*/
    public static String getMetaDataValue(String name) {
        // Returns the meta value's toString, so an integer entry such as 123 comes back as "123".
        // A missing name, missing metaData or a caught NameNotFoundException all give null.
        Object value = null;
        PackageManager packageManager = MG.getMg().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(MG.getMg().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value == null ? null : value.toString();
    }

    /*输入一个文字数组和对应的index数组即可返回一个二维字符串数组*/
    public static String[][] getNameAndIndex(int nameId,int indexId)
    {
        String[] names=MG.getMg().getResources().getStringArray(nameId);
        String[] indexes=MG.getMg().getResources().getStringArray(indexId);
        // Row i pairs names[i] with indexes[i]. The index array must be at least as long as the
        // name array, otherwise the loop throws ArrayIndexOutOfBoundsException. Extra indexes are
        // ignored.
        String[][] data=new String[names.length][2];
        for(int i=0;i<names.length;i++)
        {
            data[i][0]=names[i];
            data[i][1]=indexes[i];
        }
        return data;
    }

    /*隐藏键盘*/
    public static void  closeBoard(Context mcontext)
    {
        // mcontext must be an Activity with a focused view. The cast fails for any other context,
        // and getCurrentFocus() returns null when nothing has focus.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) mcontext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
