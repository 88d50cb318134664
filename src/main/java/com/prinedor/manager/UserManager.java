package com.prinedor.manager;

import android.text.TextUtils;

import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.OrderIdEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.util.Constant;
import com.prinedor.util.DateUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

/**
 * 当前用户及其会员、彩铃状态。会员状态只来自服务端返回的订购状态（OrderStateEntity）。
 */
public class UserManager {

    private static UserManager instance;

    private UserEntity userEntity;
    private CrbtStateEntity crbtStateEntity;
    private OrderStateEntity orderStateEntity;
    private OrderIdEntity orderIdEntity;
    private boolean initSuccess;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param notNull true 时没有用户也返回一个空的 UserEntity（不保存），false 时可能返回 null
     */
    public UserEntity getUserEntity(boolean notNull) {
        if (userEntity == null && notNull) {
            return new UserEntity();
        }
        return userEntity;
    }

    /**
     * 保存用户，并把 uid 和号码写入 SPUtils（每个请求都带 uid，个人中心读取号码）
     */
    public void setUserEntity(UserEntity entity) {
        this.userEntity = entity;
        if (entity != null) {
            SPUtils.putStringValue(SPUtils.UID, entity.getUid());
            SPUtils.putPhone(entity.getMobile());
        }
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * 初始化（设备登录）完成后用户才可用；showToast 为 true 时不可用会提示
     */
    public boolean isAvaliableUser(boolean showToast) {
        boolean available = initSuccess && userEntity != null;
        if (!available && showToast) {
            UIUtils.showToast("正在初始化，请稍后再试");
        }
        return available;
    }

    /**
     * 绑定了手机号即为登录
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getPhone());
    }

    public String getPhone() {
        return userEntity == null ? "" : userEntity.getMobile();
    }

    /**
     * 0 电信，1 联通，2 移动，-1 未知
     */
    public int getPhoneType() {
        return PhoneNumberCheck.getInstance().getPhoneType(getPhone());
    }

    /**
     * 包月中：结束时间为 -1 时看订购状态 2/3；结束时间为 0 不是会员；否则到结束时间为止
     */
    public boolean isVIP() {
        if (orderStateEntity == null) {
            return false;
        }
        long endTime = orderStateEntity.getOrderendtime();
        if (endTime == -1L) {
            int state = orderStateEntity.getOrderstate();
            return state == Constant.OrderState.PAY_INTERIM_AND_PROBATION_EXPIRED
                    || state == Constant.OrderState.PAY_INTERIM_AND_DURING_PROBATION;
        }
        return endTime != 0 && System.currentTimeMillis() <= endTime;
    }

    /**
     * 订购已提交、尚未生效（预计费）
     */
    public boolean isOpening() {
        return orderStateEntity != null && orderStateEntity.getOrderstate() == Constant.OrderState.PRE_PAY;
    }

    public boolean isCrbt() {
        return crbtStateEntity != null && "1".equals(crbtStateEntity.getIscrbt());
    }

    /**
     * 第三方（支付宝/微信）支付的用户：服务端的 thirdpartyorderstate 为 "1"，第三方支付成功后本地也会置为 "1"
     */
    public boolean isMobilePay() {
        return userEntity != null && "1".equals(userEntity.getThirdpartyorderstate());
    }

    /**
     * 话费支付的用户
     */
    public boolean isPhonePay() {
        return !isMobilePay();
    }

    /**
     * 还不是会员或还没开通彩铃时需要开通业务
     */
    public boolean isNeedOPenBiz() {
        return !isVIP() || !isCrbt();
    }

    /**
     * 包月（无结束时间）的会员可以退订
     */
    public boolean isCanUnSubcribe() {
        return isVIP() && orderStateEntity.getOrderendtime() == -1L;
    }

    public String getOrderType() {
        return userEntity == null || userEntity.getOrdertype() == null ? "" : userEntity.getOrdertype();
    }

    public String getDueTime() {
        return getDueTime(orderStateEntity == null ? 0 : orderStateEntity.getOrderendtime());
    }

    public String getDueTime(long orderEndTime) {
        return DateUtil.formatDateyyMMdd(orderEndTime);
    }

    public CrbtStateEntity getCrbtStateEntity() {
        return crbtStateEntity;
    }

    public void setCrbtStateEntity(CrbtStateEntity crbtStateEntity) {
        this.crbtStateEntity = crbtStateEntity;
    }

    public OrderStateEntity getOrderStateEntity() {
        return orderStateEntity;
    }

    public void setOrderStateEntity(OrderStateEntity orderStateEntity) {
        this.orderStateEntity = orderStateEntity;
    }

    public OrderIdEntity getOrderIdEntity() {
        return orderIdEntity;
    }

    public void setOrderIdEntity(OrderIdEntity orderIdEntity) {
        this.orderIdEntity = orderIdEntity;
    }
}
