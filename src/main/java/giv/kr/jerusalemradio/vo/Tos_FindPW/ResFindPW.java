/*
 * Answer to finding a password; only the inherited status and message are mapped.
 */
package giv.kr.jerusalemradio.vo.Tos_FindPW;

import giv.kr.jerusalemradio.vo.StatusVO;

public class ResFindPW extends StatusVO {
}
