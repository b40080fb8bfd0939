/*
 * Holds one check result as seven nullable strings and gives it value semantics: two items are
 * equal only when each field matches, either both null or equal by String.equals. hashCode folds
 * the same seven fields in the same order, so equal items hash alike. Each field is read and
 * written through a plain getter and setter, and toString prints all seven. It implements
 * Serializable, so standard Java serialization can write and restore its field values.
 */
package com.evdatro.android.profile.domain.entity;

import java.io.Serializable;

public class CheckItem implements Serializable {

    private String checkType;   // 审核类型
    /**
     * Kept as text rather than a boolean, so equality depends on the exact string, and two
     * different spellings of the same answer count as unequal.
     */
    private String isPass;  // 是否通过
    private String icon;
    private String title;
    private String content;
    private String jumpMsg;
    private String jumpUrl;

    /**
     * equals calls this on the other object, so a subclass can override it to refuse equality with
     * plain CheckItem instances; a.equals(b) and b.equals(a) then still agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CheckItem;
    }

    /**
     * Compares the seven fields in declaration order through their getters and returns false at
     * the first mismatch. Each labelled block breaks out when both values are null or equal, and
     * otherwise falls through to return false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CheckItem)) {
            return false;
        }
        final CheckItem other = (CheckItem) o;
        // The check runs on other with this as its argument, so the subclass side decides. With no
        // subclass it is true here, because the instanceof test above already passed.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$checkType = this.getCheckType();
        final Object other$checkType = other.getCheckType();
        // A null field matches only another null field. A non-null field uses String.equals, which
        // is case-sensitive.
        checkTypeMatches:
        {
            if (this$checkType == null) {
                if (other$checkType == null) {
                    break checkTypeMatches;
                }
            } else if (this$checkType.equals(other$checkType)) {
                break checkTypeMatches;
            }
            return false;
        }
        final Object this$isPass = this.getIsPass();
        final Object other$isPass = other.getIsPass();
        isPassMatches:
        {
            if (this$isPass == null) {
                if (other$isPass == null) {
                    break isPassMatches;
                }
            } else if (this$isPass.equals(other$isPass)) {
                break isPassMatches;
            }
            return false;
        }
        final Object this$icon = this.getIcon();
        final Object other$icon = other.getIcon();
        iconMatches:
        {
            if (this$icon == null) {
                if (other$icon == null) {
                    break iconMatches;
                }
            } else if (this$icon.equals(other$icon)) {
                break iconMatches;
            }
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        titleMatches:
        {
            if (this$title == null) {
                if (other$title == null) {
                    break titleMatches;
                }
            } else if (this$title.equals(other$title)) {
                break titleMatches;
            }
            return false;
        }
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        contentMatches:
        {
            if (this$content == null) {
                if (other$content == null) {
                    break contentMatches;
                }
            } else if (this$content.equals(other$content)) {
                break contentMatches;
            }
            return false;
        }
        final Object this$jumpMsg = this.getJumpMsg();
        final Object other$jumpMsg = other.getJumpMsg();
        jumpMsgMatches:
        {
            if (this$jumpMsg == null) {
                if (other$jumpMsg == null) {
                    break jumpMsgMatches;
                }
            } else if (this$jumpMsg.equals(other$jumpMsg)) {
                break jumpMsgMatches;
            }
            return false;
        }
        final Object this$jumpUrl = this.getJumpUrl();
        final Object other$jumpUrl = other.getJumpUrl();
        // The last field needs no labelled block, because its result is the final answer.
        if (this$jumpUrl == null) {
            if (other$jumpUrl == null) {
                return true;
            }
        } else if (this$jumpUrl.equals(other$jumpUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Starts at 1 and, for each field in order, multiplies by 59 and adds that field's hash, or 43
     * when it is null; field order therefore changes the result. With checkType and isPass both
     * null, the first two steps give 1*59+43 = 102 and then 102*59+43 = 6061. Int overflow wraps
     * silently, which does not matter for hashing.
     */
    public int hashCode() {
        int result = 1;
        final Object $checkType = this.getCheckType();
        result = result * 59 + (($checkType == null) ? 43 : $checkType.hashCode());
        final Object $isPass = this.getIsPass();
        result = result * 59 + (($isPass == null) ? 43 : $isPass.hashCode());
        final Object $icon = this.getIcon();
        result = result * 59 + (($icon == null) ? 43 : $icon.hashCode());
        final Object $title = this.getTitle();
        result = result * 59 + (($title == null) ? 43 : $title.hashCode());
        final Object $content = this.getContent();
        result = result * 59 + (($content == null) ? 43 : $content.hashCode());
        final Object $jumpMsg = this.getJumpMsg();
        result = result * 59 + (($jumpMsg == null) ? 43 : $jumpMsg.hashCode());
        final Object $jumpUrl = this.getJumpUrl();
        result = result * 59 + (($jumpUrl == null) ? 43 : $jumpUrl.hashCode());
        return result;
    }

    /**
     * Every field is mutable, and equals and hashCode read all of them. Changing a field of an
     * item that is stored in a HashSet or used as a HashMap key leaves it filed under its old
     * hash.
     */
    public void setCheckType(final String checkType) {
        this.checkType = checkType;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setIsPass(final String isPass) {
        this.isPass = isPass;
    }

    public void setJumpMsg(final String jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    public void setJumpUrl(final String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Null fields print as the text null, because string concatenation converts them that way.
     */
    public String toString() {
        return "CheckItem(checkType=" + this.getCheckType() + ", isPass=" + this.getIsPass() + ", icon=" + this.getIcon() + ", title=" + this.getTitle() + ", content=" + this.getContent() + ", jumpMsg=" + this.getJumpMsg() + ", jumpUrl=" + this.getJumpUrl() + ")";
    }

    public String getCheckType() {
        return this.checkType;
    }

    public String getIsPass() {
        return this.isPass;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getJumpMsg() {
        return this.jumpMsg;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }
}
