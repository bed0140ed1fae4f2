/*
 * Answer to writing a comment; only the inherited status and message are mapped.
 */
package giv.kr.jerusalemradio.vo.Tos_CommentWrite;

import giv.kr.jerusalemradio.vo.StatusVO;

public class ResCommnetWrite extends StatusVO {
}
