/*
 * Pairs a NoticeBaseVO and a CommentBaseVO in one object; each is stored and returned as given,
 * and reads as null until it is set.
 */
package giv.kr.jerusalemradio.vo.Tos_CommentList;

public class ResCommnetList {
    private NoticeBaseVO NOTICES;
    private CommentBaseVO COMMENTS;

    public NoticeBaseVO getNOTICES() {
        return NOTICES;
    }

    public void setNOTICES(NoticeBaseVO NOTICES) {
        this.NOTICES = NOTICES;
    }

    public CommentBaseVO getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(CommentBaseVO COMMENTS) {
        this.COMMENTS = COMMENTS;
    }
}
