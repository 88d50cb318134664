/*
 * Holds a list of PartInfo entries, each describing one item with a name, id, picture and header
 * picture paths, a summary, a share count, a type code and an optional Synopsis. Synopsis is an
 * inner class of PartInfo carrying three strings. Accessors store and return values unchanged. No
 * list is created by default, so getPartInfoList returns null until it is set.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

public class Part extends BaseModel{
    /**
     * This id only takes effect if the class is Serializable through BaseModel, since Part does
     * not implement the interface itself.
     */
    private static final long serialVersionUID = 1L;
    private List<PartInfo> partInfoList;

    public List<PartInfo> getPartInfoList() {
        return partInfoList;
    }

    public void setPartInfoList(List<PartInfo> partInfoList) {
        this.partInfoList = partInfoList;
    }

    /**
     * Static, so a PartInfo can be created without a Part.
     */
    public static class PartInfo extends BaseModel{
        /**
         * Inner rather than static, so each Synopsis holds a hidden reference to the PartInfo that
         * made it and must be built through one, as partInfo.new Synopsis().
         */
        public class Synopsis implements Serializable{
            private static final long serialVersionUID = 1L;
            private String sType;
            private String sInfo;
            private String sUrlType;
            /**
             * Spelled getsType while the setter is setSType, so code or tools that match accessors
             * by name must use these exact spellings.
             */
            public String getsType() {
                return sType;
            }
            public void setSType(String sType) {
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
        private static final long serialVersionUID = 1L;
        private String  name;
        private String picpath;
        private String  pid;
        private String headPicPath;
        private String summary;
        private int shareNum;
        private int pType;
        private Synopsis synopsis;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getPid() {
            return pid;
        }
        public void setPid(String pid) {
            this.pid = pid;
        }
        public String getSummary() {
            return summary;
        }
        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Synopsis getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(Synopsis synopsis) {
            this.synopsis = synopsis;
        }

        public String getPicpath() {
            return picpath;
        }
        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }

        public String getHeadPicPath() {
            return headPicPath;
        }

        public void setHeadPicPath(String headPicPath) {
            this.headPicPath = headPicPath;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        /**
         * The lower-case p in getpType and setpType follows the pType field name.
         */
        public int getpType() {
			return pType;
		}

		public void setpType(int pType) {
			this.pType = pType;
		}

		
    }

}
