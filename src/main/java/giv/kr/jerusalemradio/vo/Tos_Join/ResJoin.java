/*
 * Answer to joining; only the inherited status and message are mapped.
 */
package giv.kr.jerusalemradio.vo.Tos_Join;

import giv.kr.jerusalemradio.vo.StatusVO;

public class ResJoin extends StatusVO {
}
