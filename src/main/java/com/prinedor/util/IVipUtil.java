/*
 * A shared singleton that carries a ring entity, a ring library type and a result view between
 * screens. It forwards order success or failure to whichever IOpenSuccessView was set last.
 */
package com.prinedor.util;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.iview.IOpenSuccessView;

public class IVipUtil {
    public static IVipUtil mInstance;
    private IOpenSuccessView openSuccessView;
    private Object ringEntity;// 传递铃音实体
    private String ringLibraryType;// 订购流程进来显示

    public static IVipUtil getInstance() {
        if (mInstance == null) {
            synchronized (IVipUtil.class) {
                if (mInstance == null) {
                    mInstance = new IVipUtil();
                }
            }
        }
        return mInstance;
    }


    public void setOpenSuccess(String result, String price) {
        // setOpenSuccessView must be called before this method or setOpenFile, because both
        // dereference the view without a null check.
        openSuccessView.openSuccess();
    }

    public IOpenSuccessView getOpenSuccessView() {
        return openSuccessView;
    }

    public void setOpenSuccessView(IOpenSuccessView openSuccessView) {
        this.openSuccessView = openSuccessView;
    }


    public void setOpenFile(String code) {
        openSuccessView.openFail(code);
    }

    public Object getRingEntity() {
        return ringEntity;
    }

    /**
     * The entity is stored as Object, so callers of getRingEntity must cast it back. The setter
     * returns this so it can be chained with setRingLibraryType.
     */
    public IVipUtil setRingEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
        return this;
    }

    public String getRingLibraryType() {
        return ringLibraryType;
    }

    public IVipUtil setRingLibraryType(String ringLibraryType) {
        this.ringLibraryType = ringLibraryType;
        return this;
    }
}
