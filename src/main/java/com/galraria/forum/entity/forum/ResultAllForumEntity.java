/*
 * A response that nests top-level forums and the first page of their subforums. ForumsEntity adds
 * a private isSelected flag. Both nested levels expose setters, so the tree can be edited in place
 * after parsing, for example to flip a favourite or to change the flag for more subforums once
 * further pages have loaded.
 */
package com.galraria.forum.entity.forum;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 全部版块:一级版块,各带第一页子版块;showextra 为 1 时还有更多子版块
 */
public class ResultAllForumEntity extends BaseResultEntity<ResultAllForumEntity.DataEntity> {

    public static class DataEntity {
        public List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public static class ForumsEntity {
            public int fid;
            public String name;
            /**
             * setShowextra lets the more flag change after parsing, so it can follow what has
             * actually been loaded.
             */
            public int showextra;
            /**
             * The getter returns this same list object, so changes made through it alter this
             * entity.
             */
            public List<SubforumEntity> subforum;
            /**
             * Defaults to false. Nothing here keeps a single forum selected, so callers clear the
             * previous selection themselves.
             */
            private boolean isSelected;

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public int getShowextra() {
                return showextra;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            /**
             * Has the same shape as ResultSubForumEntity.SubForumEntity but is a separate class,
             * so rows from a later page must be copied field by field to join this list.
             */
            public static class SubforumEntity {
                /**
                 * fid is a String here while ForumsEntity.fid is an int, so comparing the two
                 * needs a conversion such as Integer.parseInt.
                 */
                public String fid;
                public String name;
                public String logo;
                /**
                 * isfavor and favors both have setters, so a toggle can update the flag and the
                 * count together, for example 0 and 12 becoming 1 and 13.
                 */
                public int isfavor;
                public int favors;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public int getFavors() {
                    return favors;
                }

                public void setFavors(int favors) {
                    this.favors = favors;
                }
            }
        }
    }
}
