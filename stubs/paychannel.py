#!/usr/bin/env python3
"""Stand-in for the pay channel service ("qrcodepay"), the service that talks to the wallets. The real
one cannot be had; this one is written from the calls that PayTransactionServiceImpl makes, nothing
else. It keeps orders in memory and answers every POST (a JSON command, as fastjson writes it) with
a Result: {"success": true|false, "errCode": ..., "errMsg": ..., "data": {...}}.
Error codes are type + code type: pay failure "40", query failure "41"; SYSTEM "000", NULL "001",
MERCHANT "002". Times are "yyyy-MM-dd HH:mm:ss".
Rules:
- /pay/micropay: authCode must be 18 digits (else 40002 付款码无效). A transactionFee above 1000 needs
  the payer's password: USERPAYING, the first /pay/refresh still USERPAYING, the next SUCCESS.
  Otherwise SUCCESS at once, tradeNumber "4200" + transactionNumber.
- /pay/unified-order: stores the order as NOTPAY, answers the pay parameters.
- /pay/refresh: the stored state; unknown order 41002.
- /pay/refund: the order must be paid (SUCCESS or REFUND) and all its refunds must not exceed its fee
  (else 40002); the refund is PROCESSING, the order REFUND.
- /pay/refund-refresh: a PROCESSING refund becomes SUCCESS; unknown refund 41002.
- /pay/reverse: the order becomes REVOKED, recall "N"; unknown 41002.
- /pay/close-order: NOTPAY/USERPAYING becomes CLOSED; paid 40002 订单已支付; unknown 41002.
- /pay/pos-update-order: transactionNumber and tradeState required (else 40002); stores that state
  (creating the order if unknown), tradeNumber = sysTraceNo, payTime = transactionTime.
- /pay/face-auth-info: rawdata required (else 40002); authInfo is a hash of rawdata + deviceId.
- /pay/get-user: outMerchantNo required (else 40002); aliUserId "2088" + 12 digits derived from it.
- Any other path: 404 with a failure Result.
Usage: python3 stubs/paychannel.py [port]   (listens on 127.0.0.1, default port 18081)
"""
import hashlib, json, sys, threading, time
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAY_MERCHANT, QUERY_MERCHANT, PAY_SYSTEM, PAID = "40002", "41002", "40000", ("SUCCESS", "REFUND")
orders, refunds, lock = {}, {}, threading.Lock()

def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")

def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()

def ok(data=None):
    return {"success": True, "errCode": None, "errMsg": None, "data": data}

def fail(code, msg):
    return {"success": False, "errCode": code, "errMsg": msg, "data": None}

def bills(fee):
    return [{"fundBillType": "BUYER_PAY_AMOUNT", "isSettlement": "Y", "totalFee": fee}]

def paid(order):
    order.update(tradeState="SUCCESS", tradeStateDesc="支付成功", payTime=now(), fundBillList=bills(order.get("transactionFee")))

def order_view(o):
    keys = ["transactionNumber", "tradeState", "tradeStateDesc", "tradeNumber", "orgTradeNumber",
            "transactionFee", "payerId", "detail", "attach"]
    if o["tradeState"] in PAID:
        keys += ["payTime", "fundBillList"]
    return {k: o.get(k) for k in keys}

def micropay(c):
    if not (isinstance(c.get("authCode"), str) and len(c["authCode"]) == 18 and c["authCode"].isdigit()):
        return fail(PAY_MERCHANT, "付款码无效")
    tn = c.get("transactionNumber")
    o = dict(c, tradeNumber="4200" + str(tn), orgTradeNumber="ORG" + str(tn), pollsLeft=0)
    if Decimal(str(c.get("transactionFee") or 0)) > 1000:
        o.update(tradeState="USERPAYING", tradeStateDesc="需要用户输入支付密码", pollsLeft=1)
    else:
        paid(o)
    orders[tn] = o
    return ok(order_view(o))

def unified_order(c):
    tn, ts = c.get("transactionNumber"), str(int(time.time()))
    prepay = "wx" + md5("prepay" + str(tn))[:28]
    o = dict(c, tradeState="NOTPAY", tradeStateDesc="未支付", tradeNumber=prepay, pollsLeft=0)
    orders[tn] = o
    params = {"appId": "wxstandin0000001", "timeStamp": ts, "nonceStr": md5(ts + str(tn))[:16],
              "package": "prepay_id=" + prepay, "signType": "MD5"}
    params["paySign"] = md5(json.dumps(params, sort_keys=True))
    return ok({"appid": params["appId"], "nonceStr": params["nonceStr"], "sign": md5(json.dumps(c, sort_keys=True)),
               "signType": "MD5", "prepayId": prepay, "timestamp": ts, "tradeNumber": prepay,
               "paymentUrl": "weixin://wxpay/bizpayurl?pr=" + prepay[-8:],
               "resultJsonParam": json.dumps(params)})

def refresh(c):
    o = orders.get(c.get("transactionNumber"))
    if o is None:
        return fail(QUERY_MERCHANT, "订单不存在")
    if o["tradeState"] == "USERPAYING":
        if o["pollsLeft"] > 0:
            o["pollsLeft"] -= 1
        else:
            paid(o)
    return ok(order_view(o))

def refund(c):
    o = orders.get(c.get("transactionNumber"))
    if o is None or o["tradeState"] not in PAID:
        return fail(PAY_MERCHANT, "订单不存在或未支付")
    fee = Decimal(str(c.get("refundFee") or 0))
    done = sum((Decimal(str(r["refundFee"])) for r in refunds.values() if r["transactionNumber"] == o["transactionNumber"]), Decimal(0))
    if fee <= 0 or done + fee > Decimal(str(o.get("transactionFee") or c.get("transactionFee") or 0)):
        return fail(PAY_MERCHANT, "退款金额无效或超出订单金额")
    rtn = c.get("refundTransactionNumber")
    r = dict(c, refundState="PROCESSING", refundTradeNumber="5030" + str(rtn), refundFundBillList=bills(c.get("refundFee")))
    refunds[rtn] = r
    o.update(tradeState="REFUND", tradeStateDesc="转入退款")
    return ok({k: r[k] for k in ("refundTradeNumber", "refundFundBillList")})

def refund_refresh(c):
    r = refunds.get(c.get("refundTransactionNumber"))
    if r is None:
        return fail(QUERY_MERCHANT, "退款单不存在")
    if r["refundState"] == "PROCESSING":
        r.update(refundState="SUCCESS", refundTransactionTime=now())
    return ok({k: r.get(k) for k in ("refundState", "refundTransactionTime", "refundTradeNumber", "refundFundBillList")})

def reverse(c):
    o = orders.get(c.get("transactionNumber"))
    if o is None:
        return fail(QUERY_MERCHANT, "订单不存在")
    o.update(tradeState="REVOKED", tradeStateDesc="已撤销")
    return ok({"recall": "N"})

def close_order(c):
    o = orders.get(c.get("transactionNumber"))
    if o is None:
        return fail(QUERY_MERCHANT, "订单不存在")
    if o["tradeState"] in PAID:
        return fail(PAY_MERCHANT, "订单已支付")
    if o["tradeState"] in ("NOTPAY", "USERPAYING"):
        o.update(tradeState="CLOSED", tradeStateDesc="已关闭")
    return ok()

def pos_update_order(c):
    tn, state = c.get("transactionNumber"), c.get("tradeState")
    if not tn or not state:
        return fail(PAY_MERCHANT, "transactionNumber和tradeState不能为空")
    o = orders.setdefault(tn, {"transactionNumber": tn, "pollsLeft": 0})
    o.update({k: v for k, v in c.items() if v is not None})
    o.update(tradeNumber=c.get("sysTraceNo"), payTime=c.get("transactionTime"))
    if state in PAID and o.get("transactionFee") is not None:
        o["fundBillList"] = bills(o["transactionFee"])
    return ok({"transactionNumber": tn, "tradeState": state, "tradeNumber": o["tradeNumber"]})

def face_auth_info(c):
    if not c.get("rawdata"):
        return fail(PAY_MERCHANT, "rawdata不能为空")
    mch = str(c.get("merchantId"))
    return ok({"authInfo": md5(c["rawdata"] + str(c.get("deviceId"))), "expiresIn": 3600,
               "appId": "wxstandin0000001", "mchId": mch, "subAppId": "wxstandin0000002", "subMchId": "sub" + mch,
               "faceAuthType": "FACEPAY", "faceCodeType": "FACECODE", "storeId": c.get("storeId")})

def get_user(c):
    if not c.get("outMerchantNo"):
        return fail(PAY_MERCHANT, "outMerchantNo不能为空")
    return ok({"aliUserId": "2088" + str(int(md5(str(c["outMerchantNo"])), 16))[-12:]})

ROUTES = {"/pay/micropay": micropay, "/pay/unified-order": unified_order, "/pay/refresh": refresh,
          "/pay/refund": refund, "/pay/refund-refresh": refund_refresh, "/pay/reverse": reverse,
          "/pay/close-order": close_order, "/pay/pos-update-order": pos_update_order,
          "/pay/face-auth-info": face_auth_info, "/pay/get-user": get_user}

class Handler(BaseHTTPRequestHandler):
    def answer(self, status, result):
        body = json.dumps(result, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        path = self.path.split("?")[0]
        route = ROUTES.get(path)
        if route is None:
            return self.answer(404, fail(PAY_SYSTEM, "no such path: " + path))
        try:
            command = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
            if not isinstance(command, dict):
                raise ValueError("body is not a JSON object")
        except ValueError as e:
            return self.answer(400, fail(PAY_SYSTEM, "bad request body: %s" % e))
        try:
            with lock:
                result = route(command)
        except Exception as e:  # odd input or a stand-in bug: still answer a Result
            result = fail(PAY_SYSTEM, "stand-in error: %r" % e)
        self.answer(200, result)

    def do_GET(self):
        self.answer(404, fail(PAY_SYSTEM, "use POST"))

    def log_message(self, fmt, *args):
        sys.stderr.write("%s paychannel %s\n" % (now(), fmt % args))

if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18081
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("%s paychannel stand-in listening on 127.0.0.1:%d\n" % (now(), port))
    server.serve_forever()
