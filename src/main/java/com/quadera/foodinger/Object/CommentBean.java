package com.quadera.foodinger.Object;

import java.io.Serializable;

/**
 * A comment on a dish: the commenter's name and picture URL, the text and its date (yyyy-MM-dd).
 * Serializable, like RestaurantMenuBean.
 */
public class CommentBean implements Serializable {

    String commentName;
    String comment;
    String commentPic;
    String commentDate;

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
