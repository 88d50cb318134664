/*
 * Decides whether a chosen ring may be applied, either with no contacts or for a list of contacts,
 * and copies the chosen ring's fields into a caller-supplied RingInfo when it may. crbtReplace
 * drives the checks. It reads the user's limits from UserManager's CrbtSpinfo through the get…Max
 * helpers, fetches the user's current rings through RingManager, and looks up contacts in
 * CrbtManageFragment's static maps. When a check blocks the change, it posts a toast, opens
 * SelectContactActivity, or shows a confirmation dialog that leads to CrbtReplaceActivity, and
 * then returns false. The Context passed in must be an Activity, because toasts and the dialog are
 * posted by casting it.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.CrbtReplaceActivity;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.fragment.CrbtManageFragment;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.utils.ListUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 保存设置铃声
 */
public class CrbtReplaceManager {
    /**
     * 彩铃达到上限
     */
    public static final int CRBT = 1;
    /**
     * JY创意铃声达到上限
     */
    public static final int DIY = 2;
    /**
     * 号码达到上限
     */
    public static final int CONTACT = 3;

    /**
     * 彩铃总数上限
     *
     * @return int
     */
    public static int getCrbtMax(Context context){
        // A null CrbtSpinfo yields 0, and a stored value of -1 is replaced by 50. For example,
        // crbtmax -1 returns 50 and crbtmax 20 returns 20.
        CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
        int max = 0;
        if (info != null){
            max = info.getCrbtmax();
            if (max == -1){
                max = 50;
            }
        }
        return max;
    }

    /**
     * 个性彩铃上限
     *
     * @return int
     */
    public static int getDiyMax(Context context){
        // Same rule as getCrbtMax, applied to diymax. A result of 0 makes every diyCount >= diyMax
        // test in crbtReplace block.
        CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
        int max = 0;
        if (info != null){
            max = info.getDiymax();
            if (max == -1){
                max = 50;
            }
        }
        return max;
    }

    /**
     * 单个号码彩铃上限
     * @return int
     */
    public static int getOnsetCrbtMax(Context context){
        // Same rule, applied to onsetcrbtmax. checkReplaceContact uses it as the limit on how many
        // existing rings are bound to contacts.
        CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
        int max = 0;
        if (info != null){
            max = info.getOnsetcrbtmax();
            if (max == -1){
                max = 50;
            }
        }
        return max;
    }

    /**
     * 设置1个彩铃
     * @return  boolean
     */
    public static boolean isOneCrbtMax(Context context){
        // True only when the info exists and crbtmax is exactly 1. In that case crbtReplace copies
        // the source and returns true without counting any rings.
        CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
        return info != null && info.getCrbtmax() == 1;
    }

    /**
     * 选取联系人上限
     * @return int
     */
    public static int getSetNumMax(Context context){
        // Same rule, applied to setnummax. crbtReplace compares the result with the number of
        // callers in the chosen contacts.
        CrbtSpinfo info = UserManager.getCrbtSpinfo(context);
        int max = 0;
        if (info != null){
            max = info.getSetnummax();
            if (max == -1){
                max = 50;
            }
        }
        return max;
    }

    /**
     * 彩铃替换
     */
    public static boolean crbtReplace(final Context context, Ring.RingInfo source, Ring.RingInfo ringInfo, List<ContactInfo> list) {

        // Returns true once ringInfo has been filled and the caller may go on. Returns false when
        // there is no user or no limit info, when the ring list can't be loaded, or when a toast,
        // dialog or contact picker has taken over. A null list takes the branch without contacts;
        // a non-null list takes the contact branch.
        if (UserManager.getUser(context) == null){
            return false;
        }
        CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(context);
        if (crbtSpinfo == null){
           return false;
        }
        // The checks run only for source value 8 or when the isonlinetodiy flag is set. Any other
        // ring is copied into ringInfo and accepted at once in the final else.
        if (source.getRingSource() == 8 || crbtSpinfo.getIsonlinetodiy()){
            // Loads the user's current rings. A null result aborts with false, while an empty ring
            // list accepts the source without any limit checks.
            Ring myList = RingManager.getCrbtList(context, "1", null);
            if (myList != null){
                List<Ring.RingInfo> myRings = myList.getRingInfoList();
                if (!ListUtil.isEmpty(myRings)){
                    if (list == null){
                        // Blocks when any existing ring with diyState 1 or 3 has "0" among its
                        // callers. The toast goes through runOnUiThread, so it shows on the UI
                        // thread whichever thread calls this.
                        for (Ring.RingInfo info : myRings){
                            if (info.getDiyState() == 1 || info.getDiyState() == 3){
                                boolean isDefault = isDefault(info.getCaller());
                                if (isDefault){
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppManager.makeText(context, R.string.can_not_setting_verifying_default_crbt);
                                        }
                                    });
                                    return false;
                                }
                            }
                        }
                        // For source value 2, an existing ring whose sourceId equals the source's
                        // trackid counts as the same ring, and repeatDefault decides using that
                        // existing ring's state and callers. Source value 3 is passed to
                        // repeatDefault directly.
                        if (source.getRingSource() != 8 && source.getRingSource() == 2){
                            for (Ring.RingInfo info : myRings){
                                if (source.getTrackid().equals(info.getSourceId())) {
                                    return repeatDefault(context, info.getCaller(),info,ringInfo);
                                }
                            }
                        }else if (source.getRingSource() == 3){
                            return repeatDefault(context, source.getCaller(),source,ringInfo);
                        }
                        // With a limit of exactly one ring, no counting is done and the source is
                        // accepted.
                        if (isOneCrbtMax(context)){
                            setRingInfo(source,ringInfo);
                            return true;
                        }
                        // Counts existing DIY rings. For example, diyMax 5 with 5 DIY rings opens
                        // the DIY-limit dialog and returns false. The DIY test runs before the
                        // total test, so when both limits are reached the DIY dialog is the one
                        // shown.
                        int diyMax = getDiyMax(context);
                        int diyCount = 0;
                        for (Ring.RingInfo info : myRings){
                            if (info.isDiy()){
                                diyCount ++;
                            }
                        }
                        if (diyCount >= diyMax){
                            crbtReplaceDialog(context, DIY, source, null);
                            return false;
                        }
                        // Compares the list's total count, not myRings.size(), with the crbt
                        // limit. Below the limit the source is copied and the method falls through
                        // to return true.
                        int max = getCrbtMax(context);
                        if (myList.getTotalCount() >= max){
                            crbtReplaceDialog(context, CRBT, source, null);
                            return false;
                        }else {
                            setRingInfo(source, ringInfo);
                        }
                    }else {
                        // Each non-empty phone number is trimmed with RingManager.subNumberLength
                        // so it matches the keys of the number map. The ring bound to that contact
                        // is then looked up, and if its diyState is 1 or 3 the whole call is
                        // refused with a toast.
                        for (ContactInfo info : list){
                            List<PhoneInfo> phoneList = info.getPhoneInfoList();
                            if (!ListUtil.isEmpty(phoneList)){
                                for (PhoneInfo phoneInfo : phoneList){
                                    String phoneNumber = phoneInfo.getPhoneNumber();
                                    if (!TextUtils.isEmpty(phoneNumber)){
                                        phoneNumber = RingManager.subNumberLength(phoneNumber);
                                        ContactInfo contactInfo = CrbtManageFragment.getNumberMap().get(phoneNumber);
                                        if (contactInfo != null){
                                            Ring.RingInfo ring = CrbtManageFragment.getContactMap().get(contactInfo);
                                            if (ring.getDiyState() == 1 || ring.getDiyState() == 3){
                                                if (CrbtManageFragment.getNumberMap().containsKey(phoneNumber)){
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppManager.makeText(context, R.string.can_not_setting_verifying_contact_crbt);
                                                        }
                                                    });
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // As in the branch without contacts, a source with value 2 that matches an
                        // existing ring by trackid and sourceId goes to repeatContact instead of
                        // the limit checks.
                        if (!ListUtil.isEmpty(list)&&source.getRingSource() != 8 && source.getRingSource() == 2){
                            for (Ring.RingInfo info : myRings){
                                if (source.getTrackid().equals(info.getSourceId())) {
                                    return repeatContact(context,info,ringInfo);
                                }
                            }
                        }
                        // For source 2 or 8 with contacts, the checks run in this order: the
                        // one-ring case, the DIY limit, the total limit, then the per-number limit
                        // in checkReplaceContact. The chosen contacts travel into the dialog, so
                        // CrbtReplaceActivity receives them.
                        if (!ListUtil.isEmpty(list)&&(source.getRingSource() == 2 || source.getRingSource() == 8)){
                            int diyMax = getDiyMax(context);
                            int diyCount = 0;
                            for (Ring.RingInfo info : myRings){
                                if (info.isDiy()){
                                    diyCount ++;
                                }
                            }
                            if (isOneCrbtMax(context)){
                                setRingInfo(source, ringInfo);
                                return true;
                            }
                            if (diyCount >= diyMax){
                                crbtReplaceDialog(context, DIY, source, list);
                                return false;
                            }
                            int max = getCrbtMax(context);
                            if (myList.getTotalCount() >= max){
                                crbtReplaceDialog(context, CRBT, source, list);
                                return false;
                            }else {
                                return checkReplaceContact(context, myRings,myList,source,ringInfo,list);
                            }
                        }
                        // Other sources are limited only by how many contact callers may be set at
                        // once. For example, a limit of 10 with 12 callers opens
                        // SelectContactActivity with request code 4370 so the user can narrow the
                        // list, and returns false.
                        int setNumMax = getSetNumMax(context);
                        int cotractCount = DialogUtil.getContactCallerCount(list);
                        if (setNumMax != -1 && setNumMax < cotractCount){
                            if (!ListUtil.isEmpty(list)){
                                StringBuffer cotractPhones = ContactsManager.getCotractPhones(context, list);
                                // setRingInfo must run before setCaller, because it copies the
                                // source's caller, which the joined contact phones then overwrite.
                                setRingInfo(source,ringInfo);
                                ringInfo.setCaller(cotractPhones.toString());
                                Intent intent = new Intent(context, SelectContactActivity.class);
                                intent.putExtra("info",ringInfo);
                                ActivityManager.showActivity(context, intent, 4370);
                            }
                            return false;
                        }
                        // Within the limit, the source is copied and the method ends with true.
                        setRingInfo(source, ringInfo);
                    }
                }else {
                    setRingInfo(source, ringInfo);
                    return true;
                }
            }else {
                return false;
            }
        }else {
            setRingInfo(source,ringInfo);
            return true;
        }
        return true;
    }

    /**
     * 重复设置默认铃声
     */
    private static boolean repeatDefault(final Context context, String caller, Ring.RingInfo ring, Ring.RingInfo ringInfo) {
        // Only diyState 2 lets the existing ring be reused; any other state shows the verifying
        // toast. With state 2, a caller list that already holds "0" refuses the call. Otherwise
        // the existing ring, not the chosen source, is copied into ringInfo.
        if (ring.getDiyState() == 2){
            boolean isDefault = isDefault(caller);
            if (isDefault){
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppManager.makeText(context, R.string.already_setting_default_ring);
                    }
                });
                return false;
            }else {
                setRingInfo(ring,ringInfo);
                return true;
            }
        }else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppManager.makeText(context, R.string.crbt_is_verifying);
                }
            });
            return false;
        }
    }

    /**
     * 是否设置默认
     */
    public static boolean isDefault(String caller){
        // Splits the comma-separated caller string and reports whether any entry is exactly "0".
        // For example, "138,0" gives true, while "138" and "" give false. caller must not be null,
        // since split is called on it.
        boolean flag = false;
        String[] strs = caller.split(",");
        for(int i = 0 ; i < strs.length; i++){
            if("0".equals(strs[i])){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 是否设置联系人
     */
    public static boolean isContact(String caller){
        // True when any entry is non-empty and not "0". For example, "0" gives false and "0,138"
        // gives true. Same non-null rule as isDefault.
        boolean flag = false;
        String[] strs = caller.split(",");
        for(int i = 0 ; i < strs.length; i++){
            if(!TextUtils.isEmpty(strs[i]) && !"0".equals(strs[i])){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 重复设置铃声
     */
    private static boolean repeatContact(final Context context, Ring.RingInfo info, Ring.RingInfo ringInfo) {
        // Works like repeatDefault without the "0" check. diyState 2 copies the existing ring into
        // ringInfo and returns true; any other state shows the verifying toast and returns false.
        if (info.getDiyState() == 2){
            setRingInfo(info,ringInfo);
            return true;
        }else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppManager.makeText(context, R.string.crbt_is_verifying);
                }
            });
            return false;
        }
    }

    /**
     * 验证替换铃声是否超过
     */
    private static boolean checkReplaceContact(final Context context, List<Ring.RingInfo> myRings, Ring myList,
                                               Ring.RingInfo info, Ring.RingInfo ringInfo, List<ContactInfo> list) {
        // Counts existing rings bound to at least one contact, meaning a caller with more than one
        // entry or a single entry other than "0". "0" alone is not counted, while "0,138" and
        // "138" are. Reaching onsetCrbtMax opens the contact-limit dialog.
        int onsetCrbtMax = getOnsetCrbtMax(context);
        int contactCount = 0;
        for (Ring.RingInfo _ring : myRings){
            String caller = _ring.getCaller();
            if (!TextUtils.isEmpty(caller)){
                String callers[] = _ring.getCaller().split(",");
                // A caller made only of commas splits into an empty array, because String.split
                // drops trailing empty strings, so this guard skips it.
                if (callers.length > 0){
                    if ((callers.length > 1 || (!callers[0].equals("0")))){
                        contactCount ++;
                    }
                }
            }
        }
        if (contactCount >= onsetCrbtMax){
            crbtReplaceDialog(context, CONTACT, info, list);
            return false;
        }else {
            setRingInfo(info, ringInfo);
            return true;
        }
    }

    /**
     * 设置源信息
     */
    private static void setRingInfo(Ring.RingInfo info, Ring.RingInfo ringInfo){
        // Copies each field from info into ringInfo, which serves as the output of crbtReplace.
        // ringInfo is changed in place and must not be null.
        ringInfo.setId(info.getId());
        ringInfo.setTrackid(info.getTrackid());
        ringInfo.setSourceId(info.getSourceId());
        ringInfo.setSourceType(info.getSourceType());
        ringInfo.setSynopsis(info.getSynopsis());
        ringInfo.setTrack(info.getTrack());
        ringInfo.setRingType(info.getRingType());
        ringInfo.setSpType(info.getSpType());
        ringInfo.setCaller(info.getCaller());
        ringInfo.setCallerName(info.getCallerName());
        ringInfo.setRingSource(info.getRingSource());
        ringInfo.setPlayurl(info.getPlayurl());
        ringInfo.setLen(info.getLen());
        ringInfo.setDiyState(info.getDiyState());
    }

    /**
     * 彩铃替换跳转
     */
    private static void crbtReplaceDialog(final Context context, final int action, final Ring.RingInfo ringInfo, final List<ContactInfo> list){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the action to the dialog message. Any value other than CRBT, DIY or CONTACT
                // leaves id at 0.
                int id = 0;
                switch (action){
                    case CRBT:
                        id = R.string.crbt_toplimit_whether_replace;
                        break;
                    case DIY:
                        id = R.string.diy_toplimit_whether_replace;
                        break;
                    case CONTACT:
                        id = R.string.contact_toplimit_whether_replace;
                        break;
                }
                DialogUtil.affirmDialog(context, id,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, passes the ring, the contact list (null in the branch
                        // without contacts) and the action to CrbtReplaceActivity with request
                        // code 4099. list is cast to Serializable, so a non-null list must be a
                        // serializable List. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                        // instance forward rather than stacking a new one.
                        Intent intent = new Intent(context, CrbtReplaceActivity.class);
                        intent.putExtra("info", ringInfo);
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("id", action);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ActivityManager.showActivity(context, intent, 4099);
                    }
                });
            }
        });
    }
}
