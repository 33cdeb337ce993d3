// Stand-in for Tencent's account servers behind the WUP transport (not reachable here): answers each servant function from the request and its own in-memory state.
package com.tencent.standin;

import NorbeLia.RefreshAcctTokenReq;
import NorbeLia.RefreshAcctTokenResp;
import NorbeLia.SmartResult;
import SmartService.AIAcctInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.GetBoundAcctByPushInfoResp;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import com.qq.jce.wup.UniPacket;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * handle(bytes) takes an encoded request UniPacket and gives back the encoded reply, keyed by
 * servant.func:
 * <ul>
 * <li>AppLogicServer.manageAcct: LOGIN redeems a WeChat code (WeChatSignInStandIn) and issues
 * tokens for that user; REFRESH issues a new access token for a matching refresh token.</li>
 * <li>DobbyAcctMap.setPushMapInfoEx / delPushMapInfo / getBoundAcctByPushInfo: store, remove and
 * return the account bound to a device (productID and dsn of its device info).</li>
 * <li>TVSTokenForCompanionApp.refreshAcctToken: new tokens for a TVS open id and refresh token.</li>
 * <li>AppLogicServer.tskmUniAccess: acknowledges the report.</li>
 * </ul>
 * The result code goes under the key "" (0 = the call was carried out).
 */
public final class TvsAccountServer {

    /** Result code under "": the request lacked the value the function reads. */
    public static final int RESULT_BAD_REQUEST = -2;
    /** Answer codes inside the replies. */
    public static final int CODE_OK = 200;
    public static final int CODE_INVALID_CODE = 40029;
    public static final int CODE_INVALID_REFRESH_TOKEN = 40030;
    public static final int CODE_UNSUPPORTED_ACCOUNT = 40001;
    public static final int RET_NOT_LOGGED_IN = -10;
    public static final int RET_BOUND_TO_OTHER = -11;
    public static final int RET_NOT_BOUND = -12;
    /** Validity of an access token, in seconds. */
    public static final long TOKEN_LIFETIME_S = 7200;

    private static final int ACCT_TYPE_WX = 3;

    private static final TvsAccountServer INSTANCE = new TvsAccountServer();

    /** A signed-in account. */
    private static final class Account {
        String tvsId;
        WeChatSignInStandIn.WeChatUser user;
        String accessToken;
        String refreshToken;
        long expireTime;
    }

    private final Map<String, Account> accountsByOpenId = new HashMap<>();
    private final Map<String, AIAcctInfo> bindings = new HashMap<>();

    private TvsAccountServer() {
    }

    public static TvsAccountServer getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] handle(byte[] requestBytes) {
        UniPacket request = new UniPacket();
        request.decode(requestBytes);
        UniPacket reply = new UniPacket();
        reply.setServantName(request.getServantName());
        reply.setFuncName(request.getFuncName());
        reply.setRequestId(request.getRequestId());

        String function = request.getServantName() + "." + request.getFuncName();
        int result = 0;
        switch (function) {
            case "AppLogicServer.manageAcct": {
                AcctRequest req = request.getByClass("request", new AcctRequest());
                if (req == null) {
                    result = RESULT_BAD_REQUEST;
                } else {
                    reply.put("response", manageAcct(req));
                }
                break;
            }
            case "DobbyAcctMap.setPushMapInfoEx":
            case "DobbyAcctMap.delPushMapInfo": {
                AIPushMapInfoReq req = request.getByClass("request", new AIPushMapInfoReq());
                if (req == null) {
                    result = RESULT_BAD_REQUEST;
                } else if ("setPushMapInfoEx".equals(request.getFuncName())) {
                    reply.put("response", setPushMapInfo(req));
                } else {
                    reply.put("response", delPushMapInfo(req));
                }
                break;
            }
            case "DobbyAcctMap.getBoundAcctByPushInfo": {
                AIPushMapInfoReq req = request.getByClass("request", new AIPushMapInfoReq());
                if (req == null) {
                    result = RESULT_BAD_REQUEST;
                } else {
                    reply.put("response", getBoundAcct(req));
                }
                break;
            }
            case "TVSTokenForCompanionApp.refreshAcctToken": {
                RefreshAcctTokenReq req = request.getByClass("request", new RefreshAcctTokenReq());
                if (req == null) {
                    result = RESULT_BAD_REQUEST;
                } else {
                    reply.put("response", refreshAcctToken(req));
                }
                break;
            }
            case "AppLogicServer.tskmUniAccess": {
                TskmRequest req = request.getByClass("req", new TskmRequest());
                if (req == null) {
                    result = RESULT_BAD_REQUEST;
                } else {
                    reply.put("rsp", tskmUniAccess(req));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("no such servant function: " + function);
        }
        reply.put("", result);
        return reply.encode();
    }

    /** The account bound to a device, or null. */
    public synchronized AIAcctInfo getBinding(String productId, String dsn) {
        return bindings.get(deviceKey(productId, dsn));
    }

    private AcctResponse manageAcct(AcctRequest req) {
        AcctResponse resp = new AcctResponse();
        resp.sessionId = UUID.randomUUID().toString();
        resp.strLoginType = req.strLoginType;
        int acctType = req.sAccountBaseInfo != null ? req.sAccountBaseInfo.eAcctType : -1;
        JSONObject blob;
        try {
            JSONObject in = new JSONObject(req.strJsonBlobInfo == null || req.strJsonBlobInfo.isEmpty()
                    ? "{}" : req.strJsonBlobInfo);
            if (acctType != ACCT_TYPE_WX) {
                blob = codeBlob(CODE_UNSUPPORTED_ACCOUNT, "only WeChat accounts are served");
            } else if ("LOGIN".equals(req.strLoginType)) {
                blob = login(in.optString("code", null));
            } else if ("REFRESH".equals(req.strLoginType)) {
                blob = refresh(req.sAccountBaseInfo.strAcctId, in.optString("refreshToken", null));
            } else {
                resp.retCode = -1;
                resp.errMsg = "unknown strLoginType " + req.strLoginType;
                return resp;
            }
        } catch (JSONException e) {
            resp.retCode = -1;
            resp.errMsg = "strJsonBlobInfo is not JSON";
            return resp;
        }
        resp.retCode = 0;
        resp.strJsonBlobInfo = blob.toString();
        return resp;
    }

    private JSONObject login(String code) throws JSONException {
        WeChatSignInStandIn.WeChatUser user = WeChatSignInStandIn.redeemCode(code);
        if (user == null) {
            return codeBlob(CODE_INVALID_CODE, "invalid code");
        }
        Account account = accountsByOpenId.get(user.openId);
        if (account == null) {
            account = new Account();
            account.tvsId = "tvs" + UUID.randomUUID().toString().replace("-", "");
            account.user = user;
            accountsByOpenId.put(user.openId, account);
        }
        account.refreshToken = UUID.randomUUID().toString();
        issueAccessToken(account);
        return accountBlob(account);
    }

    private JSONObject refresh(String openId, String refreshToken) throws JSONException {
        Account account = openId == null ? null : accountsByOpenId.get(openId);
        if (account == null || refreshToken == null || !refreshToken.equals(account.refreshToken)) {
            return codeBlob(CODE_INVALID_REFRESH_TOKEN, "invalid refresh token");
        }
        issueAccessToken(account);
        return accountBlob(account);
    }

    private static void issueAccessToken(Account account) {
        account.accessToken = UUID.randomUUID().toString();
        account.expireTime = TOKEN_LIFETIME_S;
    }

    private static JSONObject codeBlob(int code, String message) throws JSONException {
        JSONObject blob = new JSONObject();
        blob.put("Code", code);
        blob.put("Msg", message);
        return blob;
    }

    private static JSONObject accountBlob(Account account) throws JSONException {
        JSONObject blob = codeBlob(CODE_OK, "ok");
        blob.put("TvsId", account.tvsId);
        blob.put("OpenId", account.user.openId);
        blob.put("AccessToken", account.accessToken);
        blob.put("RefreshToken", account.refreshToken);
        blob.put("ExpireTime", account.expireTime);
        blob.put("UnionId", account.user.unionId);
        blob.put("HeadImgUrl", account.user.headImgUrl);
        blob.put("NickName", account.user.nickname);
        blob.put("Sex", account.user.sex);
        blob.put("PhoneNumber", "");
        return blob;
    }

    private static String deviceKey(String productId, String dsn) {
        return productId + "\n" + dsn;
    }

    private static String deviceKey(AIPushMapInfoReq req) {
        if (req.devInfo != null && req.devInfo.strDSN != null && !req.devInfo.strDSN.isEmpty()) {
            return deviceKey(req.devInfo.strProductID, req.devInfo.strDSN);
        }
        return "push\n" + req.strId;
    }

    private AIPushMapInfoResp setPushMapInfo(AIPushMapInfoReq req) {
        AIPushMapInfoResp resp = new AIPushMapInfoResp();
        resp.sessionId = UUID.randomUUID().toString();
        if (req.strAcctId == null || !accountsByOpenId.containsKey(req.strAcctId)) {
            resp.retCode = RET_NOT_LOGGED_IN;
            resp.errMsg = "account is not signed in";
            return resp;
        }
        AIAcctInfo acct = new AIAcctInfo();
        acct.eAcctType = req.eAcctType;
        acct.strAcctAppId = req.strAcctAppId;
        acct.strAcctId = req.strAcctId;
        bindings.put(deviceKey(req), acct);
        resp.retCode = 0;
        return resp;
    }

    private AIPushMapInfoResp delPushMapInfo(AIPushMapInfoReq req) {
        AIPushMapInfoResp resp = new AIPushMapInfoResp();
        resp.sessionId = UUID.randomUUID().toString();
        String key = deviceKey(req);
        AIAcctInfo bound = bindings.get(key);
        if (bound != null && !String.valueOf(bound.strAcctId).equals(req.strAcctId)) {
            resp.retCode = RET_BOUND_TO_OTHER;
            resp.errMsg = "device is bound to another account";
            return resp;
        }
        bindings.remove(key);
        resp.retCode = 0;
        return resp;
    }

    private GetBoundAcctByPushInfoResp getBoundAcct(AIPushMapInfoReq req) {
        GetBoundAcctByPushInfoResp resp = new GetBoundAcctByPushInfoResp();
        resp.sessionId = UUID.randomUUID().toString();
        AIAcctInfo bound = bindings.get(deviceKey(req));
        if (bound == null) {
            resp.retCode = RET_NOT_BOUND;
            resp.errMsg = "no account is bound to this device";
            return resp;
        }
        resp.retCode = 0;
        resp.acctInfo = bound;
        return resp;
    }

    private RefreshAcctTokenResp refreshAcctToken(RefreshAcctTokenReq req) {
        RefreshAcctTokenResp resp = new RefreshAcctTokenResp();
        resp.result = new SmartResult();
        resp.result.sessionId = UUID.randomUUID().toString();
        Account match = null;
        for (Account account : accountsByOpenId.values()) {
            if (account.tvsId.equals(req.strTVSOpenId) || account.user.openId.equals(req.strTVSOpenId)) {
                match = account;
                break;
            }
        }
        if (match == null || !match.refreshToken.equals(req.strAccessToken)) {
            resp.result.code = CODE_INVALID_REFRESH_TOKEN;
            resp.result.message = "invalid refresh token";
            return resp;
        }
        issueAccessToken(match);
        resp.result.code = 0;
        resp.result.message = "ok";
        resp.strTVSOpenId = match.tvsId;
        resp.strAccessToken = match.accessToken;
        resp.strRefreshToken = match.refreshToken;
        resp.expireTime = match.expireTime;
        return resp;
    }

    private TskmResponse tskmUniAccess(TskmRequest req) {
        TskmResponse resp = new TskmResponse();
        resp.sessionId = UUID.randomUUID().toString();
        resp.retCode = 0;
        return resp;
    }
}
