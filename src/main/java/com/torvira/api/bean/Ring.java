/*
 * Holds a list of RingInfo entries, where each RingInfo extends Track with ring metadata: ids,
 * source and kind codes, DIY and work state, caller details, duration, activity and cop fields,
 * flags and paths. Nested classes inside RingInfo supply named int or String codes for those
 * fields, and TrackNameComparator sorts entries by the value Track exposes through getTrack().
 * Setters store values unchanged with no range checks. isSearch(), isDiy() and isYYSCoprinfo()
 * turn stored ints into booleans.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Ring extends BaseModel implements Serializable {

    /**
     * A fixed id keeps previously serialized Ring objects readable across compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Not initialized, so getRingInfoList returns null until setRingInfoList runs.
     */
    private List<RingInfo> ringInfoList;

    public List<RingInfo> getRingInfoList() {
        return ringInfoList;
    }

    public void setRingInfoList(List<RingInfo> ringInfoList) {
        this.ringInfoList = ringInfoList;
    }

    /**
     * Static nested, so a RingInfo is built without a Ring. Fields inherited from Track, including
     * what getTrack() returns, live in that class.
     */
    public static class RingInfo extends Track {

        /**
         * Inner class, so each Synopsis carries a hidden reference to its RingInfo and is created
         * as ringInfo.new Synopsis(). sType here is an int, unlike Part.PartInfo.Synopsis where it
         * is a String.
         */
        public class Synopsis implements Serializable {
            private static final long serialVersionUID = 1L;
            private String sInfo;
            private int sType;
            private String sUrlType;

            /**
             * Named getsType while the setter is setSType, so name-based matching of accessors
             * must use both exact spellings.
             */
            public int getsType() {
                return sType;
            }

            public void setSType(int sType) {
                this.sType = sType;
            }

            public String getSInfo() {
                return sInfo;
            }

            public void setSInfo(String sInfo) {
                this.sInfo = sInfo;
            }

            public String getSUrlType() {
                return sUrlType;
            }

            public void setSUrlType(String sUrlType) {
                this.sUrlType = sUrlType;
            }

        }

        /**
         * Codes for ringKind. They start at 1, so a RingInfo whose ringKind was never set reads 0
         * and matches none of them, not even NONE. These inner classes hold only compile-time
         * constants and are read statically, as RingInfo.RingKind.CALL.
         */
        public class RingKind {

            public static final int NONE = 1;
            public static final int CALL = 2;
            public static final int MSG = 3;
            public static final int CRBT = 4;
        }

        /**
         * Codes for a ring type. NONE is 1 and the next value is 4, so 2 and 3 have no name here.
         */
        public class RingType {
            public static final int NONE = 1;
            public static final int RINGBACK_MUSIC = 4;
            public static final int NSKY = 5;
            public static final int WEB = 6;
        }

        /**
         * Codes 1 to 12 for ringSource. A ringSource that was never set reads 0, which is outside
         * this range. CRBT_REPLACE is 9 and ACTIVITY is 11 here, but they are 5 and 6 in
         * ColumnType, so the two sets must not be mixed.
         */
        public class RingSource {
            public static final int NONE = 1;
            public static final int ONLINE = 2;
            public static final int CRBT_LIBRARY = 3;
            public static final int USER_RING_LIBRARY = 4;
            public static final int DOWNLOAD = 5;
            public static final int LOCAL = 6;
            public static final int UPLOAD_LINES_SHOW = 7;
            public static final int LOCAL_DIY = 8;
            public static final int CRBT_REPLACE = 9;
            public static final int DIY_BG = 10;
            public static final int ACTIVITY = 11;
            public static final int DIY = 12;
        }

        /**
         * Codes for diyState. OFF_LINE is 0, so a diyState that was never set reads as OFF_LINE.
         */
        public class Diystate {
            public static final int OFF_LINE = 0;
            public static final int AUDITING = 1;
            public static final int ON_LINE = 2;
            public static final int WAIT_SUBMIT = 3;
            public static final int AUDIT_FAIL = 4;
        }

        /**
         * Codes for columnType. ONLINE is 0, so a RingInfo with no column set counts as ONLINE.
         */
        public class ColumnType {
            public static final int ONLINE = 0;
            public static final int LOC_DOWNLOAD = 1;
            public static final int LOC_RECODING = 2;
            public static final int CRBT_BOX = 3;
            public static final int LOC_DRAFT = 4;
            public static final int CRBT_REPLACE = 5;
            public static final int ACTIVITY = 6;
        }

        /**
         * CALL is 1 here but 2 in RingKind, and MSG is 2 here but 3 there, so values from one set
         * do not carry over to the other.
         */
        public class GetRingType {
            public static final int COMMON = 0;
            public static final int CALL = 1;
            public static final int MSG = 2;
            public static final int RINGBACK_MUSIC = 3;
        }

        /**
         * String codes, unlike the other sets, so compare them with equals rather than ==.
         */
        public class GetCrbtType {
            public static final String SEARCH = "1";
            public static final String SEARCH_UPDATE = "2";
        }

        /**
         * WorksOrder, Purview and SetCrbtMode are two-value sets, and no field of RingInfo stores
         * them directly.
         */
        public class WorksOrder {
            public static final int HOT = 0;
            public static final int TIME = 1;
        }

        public class Purview {
            public static final int FREE = 0;
            public static final int CHARGE = 1;
        }

        public class SetCrbtMode {
            public static final int UPDATE = 1;
            public static final int ADD = 2;
        }

        private static final long serialVersionUID = 1L;
        private int id;
        private String sourceId;
        private int sourceType;
        private int spType;
        private int ringKind;
        private int diyState;
        private Synopsis synopsis;
        /**
         * isCrbt, isRinging and isSmsRing are plain ints returned as stored. isSearch and isDiy,
         * by contrast, are exposed only as booleans.
         */
        private int isCrbt;
        private int isRinging;
        private int isSmsRing;
        private int isSearch;
        private int ringSource;
        private int isDiy;
        private String caller;
        private String callerName;
        /**
         * duration and updatetime are longs with no unit fixed by this class.
         */
        private long  duration;
        private int playtime = 0;
        private String workId;
        private String activityId;
        private String actName;
        private int actstatus;
        private String phone;
        private int setnum;
        private int workStatus;
        private long updatetime;
        private int columnType;
        private int copType;
        private int copPrice;
        private String copPromote;
        /**
         * Starts as a four-character string rather than null, and diySourcePath below starts
         * empty. Reading either on a fresh RingInfo therefore gives a non-null value until a
         * setter stores null.
         */
        private String cflag = "1111";
        private String diySourcePath = "";
	    private String songer;
	    private String springid;
	    private boolean isNew;
	    private boolean isHot;

        /**
         * Prints the fields declared from id through diySourcePath. songer, springid, isNew, isHot
         * and anything inherited from Track are left out. synopsis prints through Object.toString,
         * showing class name and hash, because Synopsis does not override it.
         */
        @Override
        public String toString() {
            return "RingInfo [id=" + id + ", columnType=" + columnType + ", sourceId=" + sourceId + ", sourceType="
                    + sourceType + ", spType=" + spType + ", ringKind=" + ringKind + ", diyState=" + diyState + ", synopsis="
                    + synopsis + ", isCrbt=" + isCrbt + ", isRinging=" + isRinging + ", isSmsRing=" + isSmsRing + ", isSearch="
                    + isSearch + ", ringSource=" + ringSource + ", isDiy=" + isDiy + ", caller=" + caller + ", callerName="
                    + callerName + ", duration=" + duration + ", playtime=" + playtime + ", workId=" + workId + ", activityId="
                    + activityId + ", actName=" + actName + ", actstatus=" + actstatus + ", phone=" + phone + ", setnum=" + setnum
                    + ", workStatus=" + workStatus + ", updatetime=" + updatetime + ", copType=" + copType + ", copPrice=" + copPrice
                    + ", copPromote=" + copPromote + ", cflag=" + cflag + ", diySourcePath=" + diySourcePath + "]";
        }

        /**
         * Sorts by the natural order of each entry's getTrack() value. A left entry whose track is
         * null throws NullPointerException, so lists must hold non-null tracks before they are
         * sorted with it.
         */
        public static class TrackNameComparator implements Comparator<RingInfo> {

            @Override
            public int compare(RingInfo left, RingInfo right) {
                return left.getTrack().compareTo(right.getTrack());
            }
        }

        public String getSpringid() {
            return springid;
        }

        public void setSpringid(String springid) {
            this.springid = springid;
        }

        public String getSonger() {
            return songer;
        }
        public void setSonger(String songer) {
            this.songer = songer;
        }

        public boolean isNew() {
            return this.isNew;
        }

        public void setNew(boolean b) {
            this.isNew = b;
        }

        public boolean isHot() {
            return this.isHot;
        }

        public void setHot(boolean b) {
            this.isHot = b;
        }
        public String getDiySourcePath() {
            return diySourcePath;
        }

        public void setDiySourcePath(String diySourcePath) {
            this.diySourcePath = diySourcePath;
        }



        public String getCflag() {
            return cflag;
        }

        public void setCflag(String cflag) {
            this.cflag = cflag;
        }

        public int getPlaytime() {
            return playtime;
        }

        public void setPlaytime(int playtime) {
            this.playtime = playtime;
        }

        public int getCopType() {
            return copType;
        }

        public void setCopType(int copType) {
            this.copType = copType;
        }

        public int getCopPrice() {
            return copPrice;
        }

        public void setCopPrice(int copPrice) {
            this.copPrice = copPrice;
        }

        public String getCopPromote() {
            return copPromote;
        }

        public void setCopPromote(String copPromote) {
            this.copPromote = copPromote;
        }

        /**
         * True only when copType is above 100: 100 gives false, 101 gives true, and the never-set
         * value 0 gives false.
         */
        public boolean isYYSCoprinfo() {
            return copType > 100;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getSpType() {
            return spType;
        }

        public void setSpType(int spType) {
            this.spType = spType;
        }

        public int getRingKind() {
            return ringKind;
        }

        public void setRingKind(int ringKind) {
            this.ringKind = ringKind;
        }

        public int getDiyState() {
            return diyState;
        }

        public void setDiyState(int diyState) {
            this.diyState = diyState;
        }

        public Synopsis getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(Synopsis synopsis) {
            this.synopsis = synopsis;
        }

        public int getIsCrbt() {
            return isCrbt;
        }

        public void setIsCrbt(int isCrbt) {
            this.isCrbt = isCrbt;
        }

        public int getIsRinging() {
            return isRinging;
        }

        public void setIsRinging(int isRinging) {
            this.isRinging = isRinging;
        }

        public int getIsSmsRing() {
            return isSmsRing;
        }

        public void setIsSmsRing(int isSmsRing) {
            this.isSmsRing = isSmsRing;
        }

        /**
         * Only a stored 1 counts as true; 0, 2 or -1 all give false. There is no int getter, so
         * the exact value passed to setIsSearch cannot be read back. isDiy() works the same way on
         * isDiy.
         */
        public boolean isSearch() {
            return isSearch == 1;
        }

        public void setIsSearch(int isSearch) {
            this.isSearch = isSearch;
        }

        public int getRingSource() {
            return ringSource;
        }

        public void setRingSource(int ringSource) {
            this.ringSource = ringSource;
        }

        public boolean isDiy() {
            return isDiy == 1;
        }

        public void setIsDiy(int isDiy) {
            this.isDiy = isDiy;
        }

        public String getCaller() {
            return caller;
        }

        public void setCaller(String caller) {
            this.caller = caller;
        }

        public String getCallerName() {
            return callerName;
        }

        public void setCallerName(String callerName) {
            this.callerName = callerName;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public int getActstatus() {
            return actstatus;
        }

        public void setActstatus(int actstatus) {
            this.actstatus = actstatus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getSetnum() {
            return setnum;
        }

        public void setSetnum(int setnum) {
            this.setnum = setnum;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public int getColumnType() {
            return columnType;
        }

        public void setColumnType(int columnType) {
            this.columnType = columnType;
        }
    }
}
