/*
 * Maps a language code and an endpoint code to a URL string on that language's station server.
 * Each language has its own set of private URL fields, built once at class load from one of the
 * public BASE_URL_* prefixes. getURL picks a per-language lookup method by the language code, and
 * that method picks the field by the endpoint code. Many results are templates with %s slots that
 * the caller must fill before sending a request. The class also holds a few other shared strings:
 * a push registration address, a service class name, three keys in GA and the local database
 * settings.
 */
package giv.kr.jerusalemradio;

public class Constants {

    /**
     * These prefixes are public and non-final, so other code may reassign them. The private URL
     * fields below copy their value only once, when the class is initialized, so a later
     * assignment changes only code that reads BASE_URL_* directly, not what getURL returns.
     */
    public static String BASE_URL_KR = "http://station-kr.example";
    public static String BASE_URL_CN = "http://station-cn.example";
    public static String BASE_URL_ES = "http://station-es.example";
    public static String BASE_URL_PT = "http://station-pt.example";

    /**
     * Language codes for the first argument of getURL. They share values with the endpoint codes
     * below (KR and LOGIN are both 1), so swapping the two arguments still compiles and returns a
     * URL of the wrong kind instead of failing.
     */
    public static final int KR = 1;
    public static final int CN = 2;
    public static final int ES = 3;
    public static final int PT = 4;

    /**
     * Endpoint codes for the second argument of getURL. There is no code 3, so getURL(KR, 3) falls
     * through to the default branch and returns an empty string, as does any value outside 1, 2
     * and 4 to 20.
     */
    public static final int LOGIN = 1;
    public static final int ADDRESS = 2;
    public static final int MAINIMAGE = 4;
    public static final int PROGRAMLIST = 5;
    public static final int PROGRAMDETAILLIST = 6;
    public static final int COMMENTSLIST = 7;
    public static final int COMMENTSWRITE = 8;
    public static final int COMMENTSDELETE = 9;
    public static final int PAIRING = 10;
    public static final int JOIN = 11;
    public static final int FINDID = 12;
    public static final int FINDPW = 13;
    public static final int PLAYPREV = 14;
    public static final int PLAYNEXT = 15;
    public static final int OPENBOARD = 16;
    public static final int NOTICE = 17;
    public static final int PLAYCURRENT = 18;
    public static final int WITHDRAWAL = 19;
    public static final int AGREEMENT = 20;

    /**
     * getURL never returns this address; it is read directly and does not vary by language.
     */
    public static String TOKEN_SEND = "http://push-api.example/adm/notification/registerDevice";

    /**
     * Static initializers run in textual order, so each of these fields must stay below the
     * BASE_URL_* it concatenates. If it were moved above, it would read a null base and its text
     * would start with null.
     */
    private static String LOGIN_KR = BASE_URL_KR + "/api/auth/login"; //로그인
    private static String ADDRESS_KR = BASE_URL_KR + "/assets/json/streaming/address.json"; //음성주소 json 주소
    /**
     * This address is not built from BASE_URL_KR, so reassigning that base does not move it. It
     * has its own host and a fixed timezone parameter.
     */
    private static String LIVEINFO_KR = "http://live-kr.example/api/live-info-v2?timezone=seoul"; //한국어 현재 라이브 방송 정보
    private static String MAINIMAGE_KR = BASE_URL_KR + "/uploads/program/%s"; //프로그램 대표 이미지 가져오기: %s - 프로그램 대표 이미지 파일명
    private static String PROGRAMLIST_KR = BASE_URL_KR + "/api/program/getList"; //전체 프로그램 리스트
    /**
     * It has two %s slots, filled in path order: the PR_ID value first, then the page number. For
     * example, formatting with 12 and 3 ends the path in PR_ID/12/page/3.
     */
    private static String PROGRAMDETAILLIST_KR = BASE_URL_KR + "/api/program/view/PR_ID/%s/page/%s"; //프로그램 상세 정보
    private static String COMMENTSLIST_KR = BASE_URL_KR + "/api/comments/getList/PR_ID/%s"; //댓글 리스트: %s - PR_ID
    private static String COMMENTSWRITE_KR = BASE_URL_KR + "/api/comments/write"; //댓글 쓰기
    /**
     * The slot takes PR_CO_ID rather than the PR_ID that the comment list endpoint takes.
     */
    private static String COMMENTSDELETE_KR = BASE_URL_KR + "/api/comments/delete/PR_CO_ID/%s"; //댓글 삭제: %s - PR_CO_ID
    private static String PAIRING_KR = BASE_URL_KR + "/api/listings"; //현재 방송 정보
    private static String JOIN_KR = BASE_URL_KR + "/api/auth/signup"; //회원 가입
    private static String FINDID_KR = BASE_URL_KR + "/api/auth/idRequest"; //아이디 찾기
    private static String FINDPW_KR = BASE_URL_KR + "/api/auth/pwdRequest"; //비밀번호 찾기
    /**
     * Two slots, PR_ID and then the current CT_NO; PLAYNEXT uses the same order.
     */
    private static String PLAYPREV_KR = BASE_URL_KR +  "/api/content/getPrev/PR_ID/%s/CT_NO/%s"; //이전 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String PLAYNEXT_KR = BASE_URL_KR +  "/api/content/getNext/PR_ID/%s/CT_NO/%s"; //다음 다시듣기: %s - PR_ID, 현재 CT_NO
    /**
     * The three slots fill a query string in the order MB_ID, MB_TOKEN, PR_ID. The template does
     * no URL encoding itself, so each value lands in the query exactly as formatted.
     */
    private static String OPENBOARD_KR = BASE_URL_KR +  "/api/auth/openBoardFromApp?MB_ID=%s&MB_TOKEN=%s&PR_ID=%s"; //게시판 로그인: %s - MB_ID, MB_TOKEN, PR_ID
    private static String NOTICE_KR = BASE_URL_KR + "/notice_app?isApp=yes";
    /**
     * One slot only, the CT_NO, unlike PLAYPREV and PLAYNEXT, which also need PR_ID first.
     */
    private static String PLAYCURRENT_KR = BASE_URL_KR +  "/api/content/getInfo/CT_NO/%s"; //현재 재생하고 있는 방송분 메타데이터 가져오기
    private static String WITHDRAWAL_KR = BASE_URL_KR + "/api/auth/withDrawal"; //회원 탈퇴
    private static String AGREEMENT_KR = BASE_URL_KR + "/member/policy";

    private static String LOGIN_CN = BASE_URL_CN + "/api/auth/login"; //로그인
    /**
     * Each language reads its stream address list from its own asset directory and file name, so
     * these paths differ by more than the host.
     */
    private static String ADDRESS_CN = BASE_URL_CN + "/assets_cn/json/streaming/addressChina.json"; //음성주소 json 주소
    private static String LIVEINFO_CN = "http://live-cn.example/api/live-info-v2"; //중국어 현재 라이브 방송 정보
    private static String MAINIMAGE_CN = BASE_URL_CN + "/uploads_cn/program/%s"; //프로그램 대표 이미지 가져오기: %s - 프로그램 대표 이미지 파일명
    private static String PROGRAMLIST_CN = BASE_URL_CN + "/api/program/getList"; //전체 프로그램 리스트
    private static String PROGRAMDETAILLIST_CN = BASE_URL_CN + "/api/program/view/PR_ID/%s/page/%s"; //프로그램 상세 정보
    private static String COMMENTSLIST_CN = BASE_URL_CN + "/api/comments/getList/PR_ID/%s"; //댓글 리스트: %s - PR_ID
    private static String COMMENTSWRITE_CN = BASE_URL_CN + "/api/comments/write"; //댓글 쓰기
    private static String COMMENTSDELETE_CN = BASE_URL_CN + "/api/comments/delete/PR_CO_ID/%s"; //댓글 삭제: %s - PR_CO_ID
    /**
     * Unlike the PAIRING paths of the other languages, this one already ends in a query string
     * that sets a timezone. The CN result is therefore a URL with parameters, while the others are
     * bare paths.
     */
    private static String PAIRING_CN = BASE_URL_CN + "/cn/apilistings/?timezone=Asia/Shanghai"; //현재 방송 정보
    private static String JOIN_CN = BASE_URL_CN + "/api/auth/signup"; //회원 가입
    private static String FINDID_CN = BASE_URL_CN + "/api/auth/idRequest"; //아이디 찾기
    private static String FINDPW_CN = BASE_URL_CN + "/api/auth/pwdRequest"; //비밀번호 찾기
    private static String PLAYPREV_CN = BASE_URL_CN +  "/api/content/getPrev/PR_ID/%s/CT_NO/%s"; //이전 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String PLAYNEXT_CN = BASE_URL_CN +  "/api/content/getNext/PR_ID/%s/CT_NO/%s"; //다음 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String OPENBOARD_CN = BASE_URL_CN +  "/api/auth/openBoardFromApp?MB_ID=%s&MB_TOKEN=%s&PR_ID=%s"; //게시판 로그인: %s - MB_ID, MB_TOKEN, PR_ID
    private static String NOTICE_CN = BASE_URL_KR + "/notice_app?isApp=yes";
    private static String PLAYCURRENT_CN = BASE_URL_CN +  "/api/content/getInfo/CT_NO/%s"; //현재 재생하고 있는 방송분 메타데이터 가져오기
    private static String WITHDRAWAL_CN = BASE_URL_KR + "/api/auth/withDrawal"; //회원 탈퇴
    private static String AGREEMENT_CN = BASE_URL_KR + "/member/policy";

    /**
     * This field is public and read directly, since getURL has no endpoint code for it and no
     * other language has a matching field.
     */
    public static String AUTOUPDATE_CN = BASE_URL_CN + "/uploads_cn/apk/autoupdate.json";

    private static String LOGIN_ES = BASE_URL_ES + "/api/auth/login"; //로그인
    private static String ADDRESS_ES = BASE_URL_ES + "/assets_es/json/streaming/addressEs.json"; //음성주소 json 주소
    private static String LIVEINFO_ES = "http://live-es.example/api/live-info-v2"; //스페인어 현재 라이브 방송 정보
    private static String MAINIMAGE_ES = BASE_URL_ES + "/uploads_es/program/%s"; //프로그램 대표 이미지 가져오기: %s - 프로그램 대표 이미지 파일명
    private static String PROGRAMLIST_ES = BASE_URL_ES + "/api/program/getList"; //전체 프로그램 리스트
    private static String PROGRAMDETAILLIST_ES = BASE_URL_ES + "/api/program/view/PR_ID/%s/page/%s"; //프로그램 상세 정보
    private static String COMMENTSLIST_ES = BASE_URL_ES + "/api/comments/getList/PR_ID/%s"; //댓글 리스트: %s - PR_ID
    private static String COMMENTSWRITE_ES = BASE_URL_ES + "/api/comments/write"; //댓글 쓰기
    private static String COMMENTSDELETE_ES = BASE_URL_ES + "/api/comments/delete/PR_CO_ID/%s"; //댓글 삭제: %s - PR_CO_ID
    private static String PAIRING_ES = BASE_URL_ES + "/api/listings"; //현재 방송 정보
    private static String JOIN_ES = BASE_URL_ES + "/api/auth/signup"; //회원 가입
    private static String FINDID_ES = BASE_URL_ES + "/api/auth/idRequest"; //아이디 찾기
    private static String FINDPW_ES = BASE_URL_ES + "/api/auth/pwdRequest"; //비밀번호 찾기
    private static String PLAYPREV_ES = BASE_URL_ES +  "/api/content/getPrev/PR_ID/%s/CT_NO/%s"; //이전 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String PLAYNEXT_ES = BASE_URL_ES +  "/api/content/getNext/PR_ID/%s/CT_NO/%s"; //다음 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String OPENBOARD_ES = BASE_URL_ES +  "/api/auth/openBoardFromApp?MB_ID=%s&MB_TOKEN=%s&PR_ID=%s"; //게시판 로그인: %s - MB_ID, MB_TOKEN, PR_ID
    private static String NOTICE_ES = BASE_URL_KR + "/notice_app?isApp=yes";
    private static String PLAYCURRENT_ES = BASE_URL_ES +  "/api/content/getInfo/CT_NO/%s"; //현재 재생하고 있는 방송분 메타데이터 가져오기
    private static String WITHDRAWAL_ES = BASE_URL_KR + "/api/auth/withDrawal"; //회원 탈퇴
    private static String AGREEMENT_ES = BASE_URL_KR + "/member/policy";

    private static String LOGIN_PT = BASE_URL_PT + "/api/auth/login"; //로그인
    private static String ADDRESS_PT = BASE_URL_PT + "/assets_br/json/streaming/addressBr.json"; //음성주소 json 주소
    private static String LIVEINFO_PT = "http://live-pt.example/api/live-info-v2"; //포루투갈어 현재 라이브 방송 정보
    private static String MAINIMAGE_PT = BASE_URL_PT + "/uploads_br/program/%s"; //프로그램 대표 이미지 가져오기: %s - 프로그램 대표 이미지 파일명
    private static String PROGRAMLIST_PT = BASE_URL_PT + "/api/program/getList"; //전체 프로그램 리스트
    private static String PROGRAMDETAILLIST_PT = BASE_URL_PT + "/api/program/view/PR_ID/%s/page/%s"; //프로그램 상세 정보
    private static String COMMENTSLIST_PT = BASE_URL_PT + "/api/comments/getList/PR_ID/%s"; //댓글 리스트: %s - PR_ID
    private static String COMMENTSWRITE_PT = BASE_URL_PT + "/api/comments/write"; //댓글 쓰기
    private static String COMMENTSDELETE_PT = BASE_URL_PT + "/api/comments/delete/PR_CO_ID/%s"; //댓글 삭제: %s - PR_CO_ID
    private static String PAIRING_PT = BASE_URL_PT + "/api/listings"; //현재 방송 정보
    private static String JOIN_PT = BASE_URL_PT + "/api/auth/signup"; //회원 가입
    private static String FINDID_PT = BASE_URL_PT + "/api/auth/idRequest"; //아이디 찾기
    private static String FINDPW_PT = BASE_URL_PT + "/api/auth/pwdRequest"; //비밀번호 찾기
    private static String PLAYPREV_PT = BASE_URL_PT +  "/api/content/getPrev/PR_ID/%s/CT_NO/%s"; //이전 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String PLAYNEXT_PT = BASE_URL_PT +  "/api/content/getNext/PR_ID/%s/CT_NO/%s"; //다음 다시듣기: %s - PR_ID, 현재 CT_NO
    private static String OPENBOARD_PT = BASE_URL_PT +  "/api/auth/openBoardFromApp?MB_ID=%s&MB_TOKEN=%s&PR_ID=%s"; //게시판 로그인: %s - MB_ID, MB_TOKEN, PR_ID
    private static String NOTICE_PT = BASE_URL_KR + "/notice_app?isApp=yes";
    private static String PLAYCURRENT_PT = BASE_URL_PT +  "/api/content/getInfo/CT_NO/%s"; //현재 재생하고 있는 방송분 메타데이터 가져오기
    private static String WITHDRAWAL_PT = BASE_URL_KR + "/api/auth/withDrawal"; //회원 탈퇴
    private static String AGREEMENT_PT = BASE_URL_KR + "/member/policy";

    /**
     * Holds the fully qualified name of the Play_Service class as a string, matching the package
     * declared above.
     */
    public static String PLAYSERVICE = "giv.kr.jerusalemradio.Play_Service";

    /**
     * The lookup has two levels: the language code selects getKR, getCN, getES or getPT, which
     * then selects by endpoint code. For example, getURL(CN, COMMENTSLIST) goes to getCN(7) and
     * returns COMMENTSLIST_CN, the CN base plus the comments path with one %s still to fill.
     * Neither level throws on an unknown code.
     */
    public static String getURL(int language, int num) {
        switch (language) {
            case KR:
                return getKR(num);
            case CN:
                return getCN(num);
            case ES:
                return getES(num);
            case PT:
                return getPT(num);
            // An unknown language yields an empty string, not null, so a null check will not catch
            // it. For example, getURL(5, LOGIN) returns an empty string.
            default:
                return "";
        }
    }

    /**
     * Each endpoint constant from LOGIN to AGREEMENT has a case here, and the CN, ES and PT
     * methods list the same cases in the same order. Adding an endpoint means adding a constant,
     * four fields and a case in all four methods.
     */
    private static String getKR(int num) {
        switch (num) {
            case LOGIN:
                return LOGIN_KR;
            case ADDRESS:
                return ADDRESS_KR;
            case MAINIMAGE:
                return MAINIMAGE_KR;
            case PROGRAMLIST:
                return PROGRAMLIST_KR;
            case PROGRAMDETAILLIST:
                return PROGRAMDETAILLIST_KR;
            case COMMENTSLIST:
                return COMMENTSLIST_KR;
            case COMMENTSWRITE:
                return COMMENTSWRITE_KR;
            case COMMENTSDELETE:
                return COMMENTSDELETE_KR;
            case PAIRING:
                return PAIRING_KR;
            case JOIN:
                return JOIN_KR;
            case FINDID:
                return FINDID_KR;
            case FINDPW:
                return FINDPW_KR;
            case PLAYPREV:
                return PLAYPREV_KR;
            case PLAYNEXT:
                return PLAYNEXT_KR;
            case OPENBOARD:
                return OPENBOARD_KR;
            case NOTICE:
                return NOTICE_KR;
            case PLAYCURRENT:
                return PLAYCURRENT_KR;
            case WITHDRAWAL:
                return WITHDRAWAL_KR;
            case AGREEMENT:
                return AGREEMENT_KR;
            default:
                return "";
        }
    }

    /**
     * Same shape as getKR, returning the CN fields.
     */
    private static String getCN(int num) {
        switch (num) {
            case LOGIN:
                return LOGIN_CN;
            case ADDRESS:
                return ADDRESS_CN;
            case MAINIMAGE:
                return MAINIMAGE_CN;
            case PROGRAMLIST:
                return PROGRAMLIST_CN;
            case PROGRAMDETAILLIST:
                return PROGRAMDETAILLIST_CN;
            case COMMENTSLIST:
                return COMMENTSLIST_CN;
            case COMMENTSWRITE:
                return COMMENTSWRITE_CN;
            case COMMENTSDELETE:
                return COMMENTSDELETE_CN;
            case PAIRING:
                return PAIRING_CN;
            case JOIN:
                return JOIN_CN;
            case FINDID:
                return FINDID_CN;
            case FINDPW:
                return FINDPW_CN;
            case PLAYPREV:
                return PLAYPREV_CN;
            case PLAYNEXT:
                return PLAYNEXT_CN;
            case OPENBOARD:
                return OPENBOARD_CN;
            case NOTICE:
                return NOTICE_CN;
            case PLAYCURRENT:
                return PLAYCURRENT_CN;
            case WITHDRAWAL:
                return WITHDRAWAL_CN;
            case AGREEMENT:
                return AGREEMENT_CN;
            default:
                return "";
        }
    }

    /**
     * Same cases as getKR, returning the ES fields.
     */
    private static String getES(int num) {
        switch (num) {
            case LOGIN:
                return LOGIN_ES;
            case ADDRESS:
                return ADDRESS_ES;
            case MAINIMAGE:
                return MAINIMAGE_ES;
            case PROGRAMLIST:
                return PROGRAMLIST_ES;
            case PROGRAMDETAILLIST:
                return PROGRAMDETAILLIST_ES;
            case COMMENTSLIST:
                return COMMENTSLIST_ES;
            case COMMENTSWRITE:
                return COMMENTSWRITE_ES;
            case COMMENTSDELETE:
                return COMMENTSDELETE_ES;
            case PAIRING:
                return PAIRING_ES;
            case JOIN:
                return JOIN_ES;
            case FINDID:
                return FINDID_ES;
            case FINDPW:
                return FINDPW_ES;
            case PLAYPREV:
                return PLAYPREV_ES;
            case PLAYNEXT:
                return PLAYNEXT_ES;
            case OPENBOARD:
                return OPENBOARD_ES;
            case NOTICE:
                return NOTICE_ES;
            case PLAYCURRENT:
                return PLAYCURRENT_ES;
            case WITHDRAWAL:
                return WITHDRAWAL_ES;
            case AGREEMENT:
                return AGREEMENT_ES;
            default:
                return "";
        }
    }

    /**
     * Same cases as getKR, returning the PT fields.
     */
    private static String getPT(int num) {
        switch (num) {
            case LOGIN:
                return LOGIN_PT;
            case ADDRESS:
                return ADDRESS_PT;
            case MAINIMAGE:
                return MAINIMAGE_PT;
            case PROGRAMLIST:
                return PROGRAMLIST_PT;
            case PROGRAMDETAILLIST:
                return PROGRAMDETAILLIST_PT;
            case COMMENTSLIST:
                return COMMENTSLIST_PT;
            case COMMENTSWRITE:
                return COMMENTSWRITE_PT;
            case COMMENTSDELETE:
                return COMMENTSDELETE_PT;
            case PAIRING:
                return PAIRING_PT;
            case JOIN:
                return JOIN_PT;
            case FINDID:
                return FINDID_PT;
            case FINDPW:
                return FINDPW_PT;
            case PLAYPREV:
                return PLAYPREV_PT;
            case PLAYNEXT:
                return PLAYNEXT_PT;
            case OPENBOARD:
                return OPENBOARD_PT;
            case NOTICE:
                return NOTICE_PT;
            case PLAYCURRENT:
                return PLAYCURRENT_PT;
            case WITHDRAWAL:
                return WITHDRAWAL_PT;
            case AGREEMENT:
                return AGREEMENT_PT;
            default:
                return "";
        }
    }

    /**
     * Groups three string keys; the URL lookup above uses none of them.
     */
    public static class GA {
        public static String JERUSALEM_INTRO = "jerusalem_intro";
        public static String JERUSALEM_LIVE = "jerusalem_live";
        public static String JERUSALEM_LISTEN = "jerusalem_listen";
    }

    /**
     * Database settings: version 1, a file named ListenList.db, and a path under the app's package
     * data directory. They are public and non-final, so a change made anywhere affects every
     * reader.
     */
    public static int DB_VERSION  = 1; //db version
    public static String DB_PATH  = "/data/data/giv.kr.jerusalemradio/"; //경로
    public static String DB_NAME  = "ListenList.db"; //db name
}
