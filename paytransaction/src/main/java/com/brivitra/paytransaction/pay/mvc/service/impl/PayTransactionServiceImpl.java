/*
 * Records payment and refund transactions in date-partitioned order_transaction tables and
 * forwards each operation to a payment-channel microservice. A typical request first picks a
 * channel: PayChannelRouteService chooses one for a new payment, and an existing row uses its
 * stored channel id. It then inserts or loads an OrderTransaction row, POSTs a JSON command to the
 * channel through restPayService, and checks the Result. It maps the channel's trade or refund
 * state onto a TransactionStatus and writes it back. Every insert and status write is followed by
 * an ES sync event through TransactionEventProvider, and callback, bill and delayed-refresh events
 * carry outcomes to other services. The same OrderTransaction object is changed in place by the
 * update helpers, so response DTOs read its status only after the update has run.
 */
package com.brivitra.paytransaction.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.payorder.route.mvc.dao.orderdatabase.model.AutoRuleRecord;
import com.brivitra.payorder.route.mvc.service.OrderRouteService;
import com.brivitra.payorder.route.mvc.service.condition.DateCondition;
import com.brivitra.payorder.route.mvc.service.condition.NumberCondition;
import com.brivitra.paytransaction.common.OrderAmountChannel;
import com.brivitra.paytransaction.common.RefundStateMappingTransactionStatus;
import com.brivitra.paytransaction.common.TradeStateMappingTransactionStatus;
import com.brivitra.paytransaction.common.TransactionStatus;
import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.mapper.OrderTransactionDalMapper;
import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransaction;
import com.brivitra.paytransaction.pay.mvc.dal.orderdatabase.model.OrderTransactionExample;
import com.brivitra.paytransaction.pay.mvc.service.PayTransactionService;
import com.brivitra.paytransaction.pay.mvc.service.command.CheckTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.CloseTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.CreateTransactionNumberCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.FaceAuthInfoCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.PayTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.PosUpdateTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.PrePayCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.RefreshTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.RefundRefreshTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.RefundTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.ReverseTransactionCommand;
import com.brivitra.paytransaction.pay.mvc.service.command.TranscationStatusRefreshCommand;
import com.brivitra.paytransaction.pay.mvc.service.common.PayEntry;
import com.brivitra.paytransaction.pay.mvc.service.common.PayType;
import com.brivitra.paytransaction.pay.mvc.service.common.TransactionType;
import com.brivitra.paytransaction.pay.mvc.service.dto.CreateTransactionNumberDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.FaceAuthInfoDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.MicropayTransaction;
import com.brivitra.paytransaction.pay.mvc.service.dto.PayTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.PreTransaction;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefreshTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefundRefreshTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefundTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTOBuilder;
import com.brivitra.paytransaction.pay.mvc.service.dto.TranscationStatusRefreshDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.UnifiedOrderTransaction;
import com.brivitra.paytransaction.pay.mvc.service.dto.UpdateOrderTransaction;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionEventProvider;
import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionException;
import com.brivitra.paytransaction.pay.mvc.service.exception.PayTransactionExceptionCode;
import com.brivitra.paytransaction.pay.mvc.service.exception.RefreshTransactionException;
import com.brivitra.paytransaction.pay.mvc.service.exception.RefundRefreshTransactionException;
import com.brivitra.paytransaction.pay.mvc.service.exception.RefundTransactionException;
import com.brivitra.paytransaction.paychannel.mvc.command.RouteCommand;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.mapper.AutoPayMerchantConfMapper;
import com.brivitra.paytransaction.paychannel.mvc.dao.defaultdatabase.model.AutoPayMerchantConfExample;
import com.brivitra.paytransaction.paychannel.mvc.dto.PayChannelDTO;
import com.brivitra.paytransaction.paychannel.mvc.service.PayChannelRouteService;
import com.brivitra.qrcodepay.mvc.service.command.CloseOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.MicropayCommand;
import com.brivitra.qrcodepay.mvc.service.command.PosUpdateOrderCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundCommand;
import com.brivitra.qrcodepay.mvc.service.command.RefundRefreshCommand;
import com.brivitra.qrcodepay.mvc.service.command.ReverseCommand;
import com.brivitra.qrcodepay.mvc.service.command.UnifiedOrderCommand;
import com.brivitra.qrcodepay.mvc.service.dto.CallbackDTO;
import com.brivitra.qrcodepay.mvc.service.dto.FundBill;
import com.brivitra.qrcodepay.mvc.service.dto.MicropayDTO;
import com.brivitra.qrcodepay.mvc.service.dto.OrderBillDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundDTO;
import com.brivitra.qrcodepay.mvc.service.dto.RefundRefreshDTO;
import com.brivitra.qrcodepay.mvc.service.dto.ReverseDTO;
import com.brivitra.qrcodepay.mvc.service.dto.UnifiedOrderDTO;
import com.brivitra.qrcodepay.mvc.service.exception.PayException;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionCodeType;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionFactory;
import com.brivitra.qrcodepay.mvc.service.exception.PayExceptionType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class PayTransactionServiceImpl implements PayTransactionService {
    private static final Logger log = LoggerFactory.getLogger(PayTransactionServiceImpl.class);
    /**
     * Sent unchanged as timeoutExpress in both the micropay and the unified-order commands, so
     * changing it affects both payment modes at once.
     */
    private static final Integer TIMEOUT_EXPRESS = 90;
    /**
     * Upper bound on reverse() calls to the channel; if none of the attempts reports recall "N",
     * reverse() throws CANCEL_ORDER_FAILURE instead of returning.
     */
    private static final int REVERSE_TRY_TIMES = 10;  //撤单次数
    /**
     * Number of candidate numbers createTransactionNumber draws before giving up on finding one
     * not yet present in the target table.
     */
    private static final int CREATE_NUMBER_TRY_TIMES = 10;  //生成交易单号的次数

    private static final String MICROPAY = "/pay/micropay";
    private static final String UNIFIED_ORDER = "/pay/unified-order";
    private static final String REFRESH = "/pay/refresh";
    private static final String REFUND = "/pay/refund";
    private static final String REFUND_REFRESH = "/pay/refund-refresh";
    private static final String CALLBACK = "/pay/callback";
    private static final String DOWNLOAD_BILL = "/pay/download-bill";
    private static final String REVERSE = "/pay/reverse";
    private static final String CLOSE_ORDER = "/pay/close-order";
    private static final String POS_UPDATE_ORDER = "/pay/pos-update-order";
    private static final String FACE_AUTH_INFO = "/pay/face-auth-info";


    /**
     * route() selects a channel by pay type, pay entry and merchant for new payments;
     * routeByPayChannelId() resolves the channel already stored on a row, so follow-up calls go to
     * the channel that created the transaction.
     */
    @Autowired
    private PayChannelRouteService payChannelRouteService;
    /**
     * Every select, count, insert and update goes through this mapper with an explicit table name
     * carried by the example or the model, because rows live in routed tables rather than one
     * fixed table.
     */
    @Autowired
    protected OrderTransactionDalMapper orderTransactionDalMapper;
    /**
     * Supplies the concrete table (name plus suffix) for the logical "order_transaction" table,
     * either from a date for new rows or from an order, refund or transaction number for lookups.
     */
    @Autowired
    private OrderRouteService orderRouteService;
    /**
     * Used only by restPayService for the POST to the channel service.
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Publishes four kinds of events here: transactionSyncES after each row write, callback and
     * bill to report outcomes, and transactionStatusRefresh to ask for another status poll.
     */
    @Autowired
    protected TransactionEventProvider eventProvider;
    /**
     * Read only by checkMerchantStatus.
     */
    @Autowired
    private AutoPayMerchantConfMapper autoPayMerchantConfMapper;


    /**
     * Barcode-style payment: the payer's authCode is sent to the channel, which may settle
     * immediately, report the payer still paying, or fail. The INIT row is inserted before the
     * channel call so that every later outcome, including a failure, has a row to mark.
     */
    public Result<MicropayTransaction> micropay(@Valid @RequestBody PayTransactionCommand payTransactionCommand) {
        //确定支付类型
        Byte payType = payTransactionCommand.getPayType();
        // Rejects any pay type other than B2C before routing or inserting, so a wrong request
        // leaves no transaction row behind.
        if (PayType.B2C.getCode() != payTransactionCommand.getPayType()) {
            throw new BaseException("支付方式错误，请检查参数是否正确");
        }
        Byte payEntry = payTransactionCommand.getPayEntry();

        //查询可用的支付渠道
        RouteCommand routeCommand = new RouteCommand(payType,payEntry,payTransactionCommand.getMerchantId());
        // The routed channel supplies both the id stored on the new row and the serverName used
        // for the HTTP call in doMicropay.
        PayChannelDTO payChannelDTO = payChannelRouteService.route(routeCommand);

        // Inserts a PAY row in INIT status with no refund order number and publishes its ES sync
        // event; the channel id is narrowed to int and widened back to long for the long
        // parameter.
        OrderTransaction orderTransaction = createTransactionAndPushEvent(payChannelDTO.getId().intValue(), payType, payEntry,
                TransactionType.PAY, payTransactionCommand.getMerchantId(), payTransactionCommand.getOrderNumber(),
                null, payTransactionCommand.getBusinessDesc(), payTransactionCommand.getTransactionFee());

        // doMicropay updates this same row to SUCCESS, EXECUTING or FAILED depending on the
        // channel reply, or throws; only a completed payment reaches this success wrapper.
        return ResultUtils.success(doMicropay(payChannelDTO,payTransactionCommand,orderTransaction));
    }

    /**
     * QR/prepay style payment: the channel returns prepay data for the client to complete payment,
     * so on success the row is left EXECUTING and the final status arrives later via callback or
     * refresh.
     */
    public Result<UnifiedOrderTransaction> unifiedPay(@Valid @RequestBody PayTransactionCommand payTransactionCommand) {
        //确定支付类型
        Byte payType = payTransactionCommand.getPayType();
        // Only the C2B pay type is accepted here; micropay takes B2C.
        if (PayType.C2B.getCode() != payTransactionCommand.getPayType()) {
            throw new BaseException("支付方式错误，请检查参数是否正确");
        }
        Byte payEntry = payTransactionCommand.getPayEntry();
        //查询可用的支付渠道
        RouteCommand routeCommand = new RouteCommand(payType,payEntry,payTransactionCommand.getMerchantId());
        PayChannelDTO payChannelDTO = payChannelRouteService.route(routeCommand);

        // Same INIT row creation as micropay, keyed by the merchant's order number.
        OrderTransaction orderTransaction = createTransactionAndPushEvent(payChannelDTO.getId().intValue(), payType, payEntry,
                TransactionType.PAY, payTransactionCommand.getMerchantId(), payTransactionCommand.getOrderNumber(),
                null, payTransactionCommand.getBusinessDesc(), payTransactionCommand.getTransactionFee());

        return ResultUtils.success(doUnifiedOrder(payChannelDTO,payTransactionCommand,orderTransaction));
    }

    /**
     * Second step after preTransaction: instead of inserting, it loads the row created earlier by
     * its transaction number, fills in the channel now chosen and forwards to the same
     * unified-order flow.
     */
    public Result<UnifiedOrderTransaction> unifiedPayByPre(@Valid @RequestBody PrePayCommand prePayCommand) {
        //确定支付类型
        Byte payType = prePayCommand.getPayType();
        if (PayType.C2B.getCode() != prePayCommand.getPayType()) {
            throw new BaseException("支付方式错误，请检查参数是否正确");
        }
        Byte payEntry = prePayCommand.getPayEntry();

        //通过支付方式查询支付渠道
        RouteCommand routeCommand = new RouteCommand(payType,payEntry,prePayCommand.getMerchantId());
        PayChannelDTO payChannelDTO = payChannelRouteService.route(routeCommand);

        //通过交易单号获取交易
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(prePayCommand.getMerchantId(),
                null, null, prePayCommand.getTransactionNumber(), TransactionType.PAY);
        // Nothing here writes these two values; the first write after this point is the status
        // update inside doUnifiedOrder, which is handed this same object.
        orderTransaction.setPayEntry(payEntry);
        orderTransaction.setPayChannelId(payChannelDTO.getId().longValue());

        PayTransactionCommand payTransactionCommand = new PayTransactionCommand();
        payTransactionCommand.setMerchantId(prePayCommand.getMerchantId());
        payTransactionCommand.setBody(prePayCommand.getBody());
        payTransactionCommand.setDetail(prePayCommand.getDetail());
        // The amount comes from the stored row, not from the request, so the fee fixed at
        // preTransaction time is what the channel is asked to collect.
        payTransactionCommand.setTransactionFee(orderTransaction.getTransactionAmount());
        payTransactionCommand.setSpbillCreateIp(prePayCommand.getSpbillCreateIp());
        payTransactionCommand.setPayerId(prePayCommand.getPayerId());
        payTransactionCommand.setPayEntry(payEntry);

        return ResultUtils.success(doUnifiedOrder(payChannelDTO,payTransactionCommand,orderTransaction));
    }

    /**
     * Creates a PAY row without contacting any channel and returns its transaction number, which a
     * later unifiedPayByPre call uses to continue the payment.
     */
    public Result<PreTransaction> preTransaction(@Valid @RequestBody PayTransactionCommand payTransactionCommand) {
        //确定支付类型
        Byte payType = payTransactionCommand.getPayType();
        Byte payEntry = payTransactionCommand.getPayEntry();

        // A pay type or pay entry of -1 skips routing, and -1 is then stored as the row's channel
        // id until unifiedPayByPre sets the real one.
        Long payChannelId = -1L;
        if (payType != -1 && payEntry != -1) {
            //查询可用的支付渠道
            RouteCommand routeCommand = new RouteCommand(payType, payEntry, payTransactionCommand.getMerchantId());
            PayChannelDTO payChannelDTO = payChannelRouteService.route(routeCommand);
            // The channel id passes through intValue before widening, matching how the other entry
            // points store it.
            payChannelId = (long)payChannelDTO.getId().intValue();
        }

        OrderTransaction orderTransaction = createTransactionAndPushEvent(payChannelId, payType, payEntry,
                TransactionType.PAY, payTransactionCommand.getMerchantId(), payTransactionCommand.getOrderNumber(),
                null, payTransactionCommand.getBusinessDesc(), payTransactionCommand.getTransactionFee());

        PreTransaction preTransaction = new PreTransaction();
        // Spring's BeanUtils copies same-named, type-compatible properties from the request; the
        // transaction number is added separately because it exists only on the new row.
        BeanUtils.copyProperties(payTransactionCommand, preTransaction);
        preTransaction.setTransactionNumber(orderTransaction.getTransactionNumber());

        return ResultUtils.success(preTransaction);
    }

    /**
     * Refund flow: find the original payment row, insert a REFUND row for the refunded amount, ask
     * the channel to refund, then immediately query the refund once and map its state onto the
     * REFUND row.
     */
    public Result<RefundTransactionDTO> refund(@Valid @RequestBody RefundTransactionCommand refundTransactionCommand) {
        //查询商家订单，获取DB表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(refundTransactionCommand.getMerchantId(),
                refundTransactionCommand.getOrderNumber(), null, refundTransactionCommand.getTransactionNumber(), TransactionType.PAY);

        //订单交易调用对应的支付渠道进行操作
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        //插入一条退款类型交易数据
        OrderTransaction autoRefundTransaction = createTransactionAndPushEvent(orderTransaction.getPayChannelId(),
                orderTransaction.getPayType(), orderTransaction.getPayEntry(), TransactionType.REFUND,
                orderTransaction.getMerchantId(), orderTransaction.getPayOrderNumber(), refundTransactionCommand.getRefundNumber(),
                orderTransaction.getBusinessDesc(), refundTransactionCommand.getRefundFee());

        //拼装退款参数
        RefundCommand refundCommand = new RefundCommand();
        refundCommand.setMerchantId(autoRefundTransaction.getMerchantId());
        // The time sent is the payment row's creation time, formatted as yyyy-MM-dd HH:mm:ss.
        refundCommand.setRefundTransactionTime(formatDate(orderTransaction.getCreateTime()));
        refundCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        refundCommand.setTradeNumber(orderTransaction.getTradeTransactionNumber());
        // The new REFUND row's own generated number is what links the channel's refund to this row
        // in later refund refreshes.
        refundCommand.setRefundTransactionNumber(autoRefundTransaction.getTransactionNumber());
        refundCommand.setRefundDesc(refundTransactionCommand.getRefundDesc());
        // Both fees are taken from the request as given.
        refundCommand.setTransactionFee(refundTransactionCommand.getTransactionFee());
        refundCommand.setRefundFee(refundTransactionCommand.getRefundFee());

        //退款相关
        Result<RefundDTO> refundDTOResult = restPayService(refundCommand, payChannelDTO.getServerName(), REFUND, new TypeReference<Result<RefundDTO>>(){});
        log.info(JSON.toJSONString(refundDTOResult));

        RefundTransactionDTO refundTransactionDTO = new RefundTransactionDTO();
        // Copied before validation so a RefundTransactionException can carry the request's fields
        // back to the caller.
        BeanUtils.copyProperties(refundTransactionCommand, refundTransactionDTO);
        //退款数据校验
        if (refundDTOResult == null) {
            updateOrderTransactionFailedAndPushEvent(autoRefundTransaction);
            throw new PayTransactionException("【退款失败】交易通道未返回数据");
        }
        if (!refundDTOResult.isSuccess()) {
            updateOrderTransactionFailedAndPushEvent(autoRefundTransaction);
            throw new RefundTransactionException(refundTransactionDTO, refundDTOResult.getErrCode(), refundDTOResult.getErrMsg());
        }
        RefundDTO refundDTO = refundDTOResult.getData();
        if (refundDTO == null) {
            throw new PayTransactionException("【退款失败】交易通道未返回数据");
        }

        //退款刷新
        Result<RefundRefreshDTO> refundRefreshDTOResult = lastRefundDoOnceRefresh(payChannelDTO, refundCommand, refundDTO.getRefundTradeNumber());
        log.info(JSON.toJSONString(refundRefreshDTOResult));


        //退款刷新数据校验
        if (refundRefreshDTOResult == null) {
            throw new PayTransactionException("【退款失败】查询退款状态异常，交易通道未返回数据");
        }
        if (!refundRefreshDTOResult.isSuccess()) {
            throw new RefundRefreshTransactionException(null, refundRefreshDTOResult.getErrCode(), refundRefreshDTOResult.getErrMsg());
        }
        RefundRefreshDTO refundRefreshDTO = refundRefreshDTOResult.getData();
        if (refundRefreshDTO == null) {
            throw new PayTransactionException("【退款失败】查询退款状态异常，交易通道未返回数据");
        }
        //更新表数据
        updateRefundTransaction(refundRefreshDTO.getRefundState(), autoRefundTransaction, refundRefreshDTO.getRefundTransactionTime(),
                refundRefreshDTO.getRefundTradeNumber());

        // Amounts come from the fund bill list of the refund reply, not from the refresh reply.
        OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(refundDTO.getRefundFundBillList());
        //返回参数
        refundTransactionDTO.setRefundTransactionNumber(refundCommand.getRefundTransactionNumber());
        refundTransactionDTO.setRefundDiscountAmount(orderAmountChannel.getDiscountAmount());
        refundTransactionDTO.setRefundRealPayAmount(orderAmountChannel.getRealPayAmount());
        refundTransactionDTO.setRefundPaidInAmount(orderAmountChannel.getPaidInAmount());
        refundTransactionDTO.setRefundStatus(refundRefreshDTO.getRefundState());
        // Read after updateRefundTransaction so it reflects the status just written, as the
        // numeric status code in string form.
        refundTransactionDTO.setStatus(String.valueOf(autoRefundTransaction.getStatus()));

        return ResultUtils.success(refundTransactionDTO);
    }

    /**
     * Synchronous status query for a payment: asks the channel for the trade state, writes the
     * mapped status onto the row and returns it together with amounts and payer details.
     */
    public Result<RefreshTransactionDTO> refresh(@Valid @RequestBody RefreshTransactionCommand refreshTransactionCommand) {
        //查询商家订单，获取DB表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(refreshTransactionCommand.getMerchantId(),
                refreshTransactionCommand.getOrderNumber(), null, refreshTransactionCommand.getTransactionNumber(), TransactionType.PAY);
        //订单交易调用对应的支付渠道进行操作
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        RefreshCommand refreshCommand = new RefreshCommand();
        refreshCommand.setMerchantId(refreshTransactionCommand.getMerchantId());
        // The row's creation time and the channel trade number stored on it identify the trade to
        // the channel.
        refreshCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        refreshCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        refreshCommand.setTradeNumber(orderTransaction.getTradeTransactionNumber());

        Result<RefreshDTO> refreshDTOResult = restPayService(refreshCommand, payChannelDTO.getServerName(), REFRESH, new TypeReference<Result<RefreshDTO>>(){});

        RefreshTransactionDTO refreshTransactionDTO = new RefreshTransactionDTO();
        // Copied before validation so a RefreshTransactionException carries the request fields.
        BeanUtils.copyProperties(refreshTransactionCommand, refreshTransactionDTO);
        //刷新数据校验
        if (refreshDTOResult == null) {
            throw new PayTransactionException("【刷新失败】交易通道未返回数据");
        }
        if (!refreshDTOResult.isSuccess()) {
            throw new RefreshTransactionException(refreshTransactionDTO, refreshDTOResult.getErrCode(), refreshDTOResult.getErrMsg());
        }
        RefreshDTO refreshDTO = refreshDTOResult.getData();
        if (refreshDTO == null) {
            throw new PayTransactionException("【刷新失败】交易通道未返回数据");
        }

        String tradeState = refreshDTO.getTradeState();
        // Maps the state and writes it; an unknown state throws here, so nothing below runs and
        // the caller gets no partial DTO.
        updateOrderTransaction(tradeState, orderTransaction, refreshDTO.getPayTime(), refreshDTO.getTradeNumber());

        OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(refreshDTO.getFundBillList());

        // Read after the update, so the returned status is the newly mapped one.
        refreshTransactionDTO.setStatus(String.valueOf(orderTransaction.getStatus()));
        refreshTransactionDTO.setTradeState(tradeState);
        refreshTransactionDTO.setTransactionFee(orderTransaction.getTransactionAmount());
        refreshTransactionDTO.setDiscountAmount(orderAmountChannel.getDiscountAmount());
        refreshTransactionDTO.setPaidInAmount(orderAmountChannel.getPaidInAmount());
        refreshTransactionDTO.setRealPayAmount(orderAmountChannel.getRealPayAmount());
        refreshTransactionDTO.setPayerId(refreshDTO.getPayerId());
        refreshTransactionDTO.setDetail(refreshDTO.getDetail());
        refreshTransactionDTO.setAttach(refreshDTO.getAttach());
        // End time is set only when the row reached SUCCESS with a parsable pay time; otherwise
        // payTime is left unset.
        if (orderTransaction.getEndTime() != null) {
            refreshTransactionDTO.setPayTime(DateFormatUtils.format(orderTransaction.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        refreshTransactionDTO.setTradeStateDesc(refreshDTO.getTradeStateDesc());
        refreshTransactionDTO.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        // The transaction number echoed back is the one in the channel reply, not the stored one.
        refreshTransactionDTO.setTransactionNumber(refreshDTO.getTransactionNumber());
        refreshTransactionDTO.setPayEntry(orderTransaction.getPayEntry());

        return ResultUtils.success(refreshTransactionDTO);
    }

    /**
     * Refund status query: loads both the payment row and the REFUND row, asks the channel for the
     * refund state and maps it onto the REFUND row.
     */
    public Result<RefundRefreshTransactionDTO> refundRefresh(@Valid @RequestBody RefundRefreshTransactionCommand refundRefreshTransactionCommand) {
        //查询商家订单,获取DB表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(refundRefreshTransactionCommand.getMerchantId(),
                refundRefreshTransactionCommand.getOrderNumber(), null, refundRefreshTransactionCommand.getTransactionNumber(), TransactionType.PAY);
        // REFUND rows store the payment's order number as their pay order number, so passing the
        // order number together with the refund number narrows the query to this merchant's refund
        // for that order. If no refund transaction number is given, the table is routed by refund
        // number; an order number alone with REFUND type is rejected.
        OrderTransaction autoRefundTransaction = getTransactionByOrderNumberOrTransactionNumber(refundRefreshTransactionCommand.getMerchantId(),
                refundRefreshTransactionCommand.getOrderNumber(), refundRefreshTransactionCommand.getRefundNumber(),
                refundRefreshTransactionCommand.getRefundTransactionNumber(), TransactionType.REFUND);
        //订单交易调用对应的支付渠道进行操作
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(autoRefundTransaction.getPayChannelId().intValue());

        //拼装退款刷新参数
        RefundRefreshCommand refundRefreshCommand = new RefundRefreshCommand();
        refundRefreshCommand.setMerchantId(refundRefreshTransactionCommand.getMerchantId());
        // Unlike the immediate refresh inside refund(), this sends the REFUND row's own creation
        // time.
        refundRefreshCommand.setRefundTransactionTime(formatDate(autoRefundTransaction.getCreateTime()));
        refundRefreshCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        refundRefreshCommand.setTradeNumber(orderTransaction.getTradeTransactionNumber());
        refundRefreshCommand.setRefundTransactionNumber(autoRefundTransaction.getTransactionNumber());
        // The REFUND row's trade number is set only when a previous refund status update marked it
        // SUCCESS.
        refundRefreshCommand.setRefundTradeNumber(autoRefundTransaction.getTradeTransactionNumber());

        //调用退款刷新接口
        Result<RefundRefreshDTO> refundRefreshDTOResult = restPayService(refundRefreshCommand, payChannelDTO.getServerName(), REFUND_REFRESH, new TypeReference<Result<RefundRefreshDTO>>(){});

        RefundRefreshTransactionDTO refundRefreshTransactionDTO = new RefundRefreshTransactionDTO();
        BeanUtils.copyProperties(refundRefreshTransactionCommand, refundRefreshTransactionDTO);
        //退款刷新校验数据
        if (refundRefreshDTOResult == null) {
            throw new PayTransactionException("【退款刷新失败】交易通道未返回数据");
        }
        if (!refundRefreshDTOResult.isSuccess()) {
            throw new RefundRefreshTransactionException(refundRefreshTransactionDTO, refundRefreshDTOResult.getErrCode(), refundRefreshDTOResult.getErrMsg());
        }
        RefundRefreshDTO refundRefreshDTO = refundRefreshDTOResult.getData();
        if (refundRefreshDTO == null) {
            throw new PayTransactionException("【退款刷新失败】交易通道未返回数据");
        }
        //更新表数据
        updateRefundTransaction(refundRefreshDTO.getRefundState(), autoRefundTransaction, refundRefreshDTO.getRefundTransactionTime(),
                refundRefreshDTO.getRefundTradeNumber());

        // Amounts here come from the refresh reply's refund fund bills.
        OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(refundRefreshDTO.getRefundFundBillList());
        //返回参数
        refundRefreshTransactionDTO.setStatus(String.valueOf(autoRefundTransaction.getStatus()));
        refundRefreshTransactionDTO.setRefundState(refundRefreshDTO.getRefundState());
        refundRefreshTransactionDTO.setRefundNumber(autoRefundTransaction.getRefundOrderNumber());
        refundRefreshTransactionDTO.setRefundTransactionNumber(autoRefundTransaction.getTransactionNumber());
        // The refund fee returned is the amount stored on the REFUND row when it was created.
        refundRefreshTransactionDTO.setRefundFee(autoRefundTransaction.getTransactionAmount());
        refundRefreshTransactionDTO.setRefundDiscountAmount(orderAmountChannel.getDiscountAmount());
        refundRefreshTransactionDTO.setRefundRealPayAmount(orderAmountChannel.getRealPayAmount());
        refundRefreshTransactionDTO.setRefundPaidInAmount(orderAmountChannel.getPaidInAmount());

        return ResultUtils.success(refundRefreshTransactionDTO);
    }

    /**
     * Receives the channel's asynchronous payment notification as a raw JSON body, applies its
     * trade state to the payment row and then publishes a callback event.
     */
    @Override
    public void callback(@RequestBody String callback) {
        if (callback == null) {
            log.error("回调通知返回结果null");
            throw new PayTransactionException("NPE异常");
        }

        // A body that parses to null is rejected the same way as a missing one.
        CallbackDTO callbackDTO = JSON.parseObject(callback, CallbackDTO.class);
        if (callbackDTO == null) {
            log.error("回调通知返回结果null");
            throw new PayTransactionException("NPE异常");
        }
        //根据交易单号获得表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(null, null, null, callbackDTO.getTransactionNumber(), TransactionType.PAY);
        String tradeState = callbackDTO.getTradeState();
        // Must run before pushCallbackEvent, which reads the row's new status and end time; an
        // unknown trade state throws here and no callback event is sent.
        updateOrderTransaction(tradeState, orderTransaction, callbackDTO.getPayTime(), callbackDTO.getTradeNumber());
        pushCallbackEvent(orderTransaction, tradeState, callbackDTO.getFundBillList());
    }

    /**
     * 发送交易回调推送事件
     */
    private void pushCallbackEvent(OrderTransaction orderTransaction, String tradeState, List<FundBill> fundBillList) {
        OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(fundBillList);

        TransactionCallbackDTO transactionCallbackDTO = new TransactionCallbackDTO();
        transactionCallbackDTO.setMerchantId(orderTransaction.getMerchantId());
        // The numeric status code as a string, taken from the row after the status update.
        transactionCallbackDTO.setStatus(String.valueOf(orderTransaction.getStatus()));
        transactionCallbackDTO.setTradeState(tradeState);
        transactionCallbackDTO.setTransactionFee(orderTransaction.getTransactionAmount());
        transactionCallbackDTO.setDiscountAmount(orderAmountChannel.getDiscountAmount());
        transactionCallbackDTO.setPaidInAmount(orderAmountChannel.getPaidInAmount());
        transactionCallbackDTO.setRealPayAmount(orderAmountChannel.getRealPayAmount());
        // Pay time is present only for rows whose end time was set by a SUCCESS update.
        if (orderTransaction.getEndTime() != null) {
            transactionCallbackDTO.setPayTime(DateFormatUtils.format(orderTransaction.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        transactionCallbackDTO.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        transactionCallbackDTO.setTransactionNumber(orderTransaction.getTransactionNumber());
        transactionCallbackDTO.setOrderNumber(orderTransaction.getPayOrderNumber());
        transactionCallbackDTO.setPayEntry(orderTransaction.getPayEntry());

        //发送回调推送事件
        eventProvider.callback(transactionCallbackDTO);
    }

    @Override
    public void transactionBill(@RequestBody String bill) {
        if (bill == null) {
            throw new PayTransactionException("NPE异常");
        }
        OrderBillDTO orderBillDTO = JSON.parseObject(bill, OrderBillDTO.class);
        if (orderBillDTO == null) {
            throw new PayTransactionException("NPE异常");
        }
        TransactionBillDTO transactionBillDTO;
        if (StringUtils.isBlank(orderBillDTO.getRefundTransactionNumber())) {
            //支付对账通知
            OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber
                    (null, null, null, orderBillDTO.getTransactionNumber(), TransactionType.PAY);
            if (orderTransaction == null) {
                return;
            }
            //更新交易表，不影响订单状态
            orderTransaction.setReconciliationFlag((byte)1);
            orderTransaction.setRate(orderBillDTO.getRate());
            orderTransaction.setServiceFee(orderBillDTO.getServiceFee());
            orderTransaction.setSettlementAmount(orderBillDTO.getSettlementAmount());
            // Captured before the update mutates the object, so the comparison below sees the old
            // status.
            Byte statusBeforeBill = orderTransaction.getStatus();

            // The bill's end time becomes the pay time and its trade number the channel trade
            // number when the state maps to SUCCESS; an unknown trade state throws here.
            updateOrderTransaction(orderBillDTO.getTradeState(), orderTransaction, orderBillDTO.getEndTime(),
                    orderBillDTO.getTradeNumber());
            TradeStateMappingTransactionStatus tradeStateMappingTransactionStatus =
                    TradeStateMappingTransactionStatus.getByTradeState(orderBillDTO.getTradeState());
            // The comparison relies on the mapping enum's code being numbered the same way as the
            // status stored on the row. For example, a row already SUCCESS receiving a SUCCESS
            // bill returns here, and no bill event is sent.
            if (tradeStateMappingTransactionStatus.getCode() == statusBeforeBill.intValue()) {
                return;
            }
            transactionBillDTO = new TransactionBillDTO();
            transactionBillDTO.setMerchantId(orderTransaction.getMerchantId());
            transactionBillDTO.setStatus(String.valueOf(orderTransaction.getStatus()));
            transactionBillDTO.setTradeState(orderBillDTO.getTradeState());
            // The bill's end time is passed on as the string it arrived as.
            transactionBillDTO.setEndTime(orderBillDTO.getEndTime());
            transactionBillDTO.setOrderNumber(orderTransaction.getPayOrderNumber());
            transactionBillDTO.setTransactionNumber(orderBillDTO.getTransactionNumber());
            // The fee is taken from the bill, not from the stored row.
            transactionBillDTO.setTransactionFee(orderBillDTO.getTransactionFee());
            OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(orderBillDTO.getFundBillList());
            transactionBillDTO.setPaidInAmount(orderAmountChannel.getPaidInAmount());
            transactionBillDTO.setRealPayAmount(orderAmountChannel.getRealPayAmount());
            transactionBillDTO.setDiscountAmount(orderAmountChannel.getDiscountAmount());
        } else {
            //退款对账通知
            if (!StringUtils.isNotBlank(orderBillDTO.getRefundTransactionNumber())) {
                log.error("不可思议的问题，退款单空和非空都判断了，这样都能进来，这个参数赋值实在太意外了");
                return;
            }
            // The refund row is found by its own transaction number and REFUND type.
            OrderTransaction refundOrderTransaction = getTransactionByOrderNumberOrTransactionNumber
                    (null, null, null, orderBillDTO.getRefundTransactionNumber(), TransactionType.REFUND);
            if (refundOrderTransaction == null) {
                return;
            }
            //更新退款表数据
            refundOrderTransaction.setReconciliationFlag((byte)1);
            refundOrderTransaction.setRate(orderBillDTO.getRate());
            refundOrderTransaction.setServiceFee(orderBillDTO.getServiceFee());
            refundOrderTransaction.setSettlementAmount(orderBillDTO.getSettlementAmount());
            Byte statusBeforeBill = refundOrderTransaction.getStatus();

            // The bill's trade number is stored as the refund trade number when the refund state
            // maps to SUCCESS; an unknown refund state throws.
            updateRefundTransaction(orderBillDTO.getRefundState(), refundOrderTransaction, orderBillDTO.getEndTime(),
                    orderBillDTO.getTradeNumber());
            RefundStateMappingTransactionStatus refundStateMappingTransactionStatus =
                    RefundStateMappingTransactionStatus.getByRefundState(orderBillDTO.getRefundState());
            // Same change check as the payment branch, using the refund mapping enum's codes.
            if (refundStateMappingTransactionStatus.getCode() == statusBeforeBill.intValue()) {
                return;
            }
            transactionBillDTO = new TransactionBillDTO();
            transactionBillDTO.setMerchantId(refundOrderTransaction.getMerchantId());
            transactionBillDTO.setStatus(String.valueOf(refundOrderTransaction.getStatus()));
            transactionBillDTO.setRefundState(orderBillDTO.getRefundState());
            transactionBillDTO.setEndTime(orderBillDTO.getEndTime());
            // The merchant's refund number comes from the stored REFUND row.
            transactionBillDTO.setRefundNumber(refundOrderTransaction.getRefundOrderNumber());
            transactionBillDTO.setRefundTransactionNumber(orderBillDTO.getRefundTransactionNumber());
            transactionBillDTO.setTransactionFee(orderBillDTO.getTransactionFee());
            OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(orderBillDTO.getFundBillList());
            transactionBillDTO.setPaidInAmount(orderAmountChannel.getPaidInAmount());
            transactionBillDTO.setRealPayAmount(orderAmountChannel.getRealPayAmount());
            transactionBillDTO.setDiscountAmount(orderAmountChannel.getDiscountAmount());
        }

        // Reached only when the status changed; the same bill event type serves both payment and
        // refund notices, told apart by which number fields are filled.
        log.info("发送对账消息推送，{}", JSON.toJSONString(transactionBillDTO));
        eventProvider.bill(transactionBillDTO);
    }

    /**
     * Cancels a payment by order number. The reverse call is repeated until the channel reports
     * recall "N", and only then is the row marked CANCEL.
     */
    public Result reverse(@Valid @RequestBody ReverseTransactionCommand reverseTransactionCommand) {
        //查询商家订单，获取DB表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(reverseTransactionCommand.getMerchantId(),
                reverseTransactionCommand.getOrderNumber(), null, null, TransactionType.PAY);

        //通过支付渠道ID查询通道
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        ReverseCommand reverseCommand = new ReverseCommand();
        reverseCommand.setMerchantId(orderTransaction.getMerchantId());
        reverseCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        // Unlike the polling queries, the reverse command carries no channel trade number, only
        // the row's own transaction number and creation time.
        reverseCommand.setTransactionNumber(orderTransaction.getTransactionNumber());

        for (int i = 0; i < REVERSE_TRY_TIMES; i++) {
            Result<ReverseDTO> reverseDTOResult = restPayService(reverseCommand, payChannelDTO.getServerName(), REVERSE,
                    new TypeReference<Result<ReverseDTO>>(){});
            // Unwraps the reply through ResultUtils.extractData, handing it PAY_FAILURE+SYSTEM
            // code strings, a message and PayException.class for building its error.
            ReverseDTO reverseDTO = ResultUtils.extractData(reverseDTOResult, PayExceptionType.PAY_FAILURE.code + PayExceptionCodeType.SYSTEM.code,
                    PayExceptionType.PAY_FAILURE.code + PayExceptionCodeType.SYSTEM.code,
                    "【撤单失败】交易通道未返回数据", false, PayException.class);
            // Any recall value other than "N" leads straight into the next attempt, with no pause
            // between calls.
            if ("N".equals(reverseDTO.getRecall())) {
                updateOrderTransactionReverseAndPushEvent(orderTransaction);
                return ResultUtils.success();
            }
        }
        throw PayExceptionFactory.create(PayExceptionType.CANCEL_ORDER_FAILURE,PayExceptionCodeType.SYSTEM,"撤单失败");
    }

    /**
     * Closes an unpaid payment at the channel and then marks the row CLOSE. The close request is
     * sent first, and the status write happens only after ResultUtils.extractData has accepted the
     * reply.
     */
    public Result close(@Valid @RequestBody CloseTransactionCommand closeTransactionCommand) {
        //查询商家订单，获取DB表名
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(closeTransactionCommand.getMerchantId(),
                closeTransactionCommand.getOrderNumber(), null, null, TransactionType.PAY);

        //通过支付渠道ID查询通道
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        CloseOrderCommand closeOrderCommand = new CloseOrderCommand();
        closeOrderCommand.setMerchantId(orderTransaction.getMerchantId());
        closeOrderCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        closeOrderCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        // The reply is read as a raw Result, since no data is used from it.
        Result payResult = restPayService(closeOrderCommand, payChannelDTO.getServerName(), CLOSE_ORDER, new TypeReference<Result>(){});
        ResultUtils.extractData(payResult, true);
        updateOrderTransactionCloseAndPushEvent(orderTransaction);

        return ResultUtils.success();
    }

    @Override
    public void checkTransaction(@RequestBody CheckTransactionCommand checkTransactionCommand) {
        // A non-blank refund order number selects the REFUND row; otherwise the PAY row with that
        // transaction number is used.
        TransactionType transactionType = StringUtils.isNotBlank(checkTransactionCommand.getRefundOrderNumber())
                ? TransactionType.REFUND : TransactionType.PAY;
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(null, null, null,
                checkTransactionCommand.getTransactionNumber(), transactionType);
        //对账结果入库
        orderTransaction.setReconciliationFlag((byte)1);
        orderTransaction.setTradeTransactionNumber(checkTransactionCommand.getTradeTransactionNumber());
        orderTransaction.setAcquirerNumber(checkTransactionCommand.getAcquirerNumber());
        // The status is copied from the command as-is, not derived through the trade-state
        // mappings the other update paths use.
        orderTransaction.setStatus(checkTransactionCommand.getStatus());
        orderTransaction.setEndTime(checkTransactionCommand.getEndDate());
        orderTransaction.setRate(checkTransactionCommand.getRate());
        orderTransaction.setSettlementAmount(checkTransactionCommand.getSettlementAmount());
        orderTransaction.setServiceFee(checkTransactionCommand.getServiceFee());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);
        // The row is read back from its table, so the ES and bill events are built from what the
        // database holds after the update rather than from the in-memory object.
        OrderTransaction storedTransaction = orderTransactionDalMapper.selectByPrimaryKey(orderTransaction.getTableName(), orderTransaction.getId());
        pushSyncESEvent(storedTransaction);
        // With syncOrder false the method stops after the ES sync, and no bill event is sent.
        if (!checkTransactionCommand.isSyncOrder()) {
            return;
        }
        //同步订单状态
        TransactionBillDTO transactionBillDTO = new TransactionBillDTO();
        transactionBillDTO.setMerchantId(storedTransaction.getMerchantId());
        transactionBillDTO.setStatus(String.valueOf(storedTransaction.getStatus()));
        // A null end time formats to null rather than failing.
        transactionBillDTO.setEndTime(formatDate(storedTransaction.getEndTime()));
        transactionBillDTO.setOrderNumber(storedTransaction.getPayOrderNumber());
        transactionBillDTO.setRefundNumber(storedTransaction.getRefundOrderNumber());
        // A refund row's number goes into refundTransactionNumber and a payment row's into
        // transactionNumber, so the receiver can tell the two kinds apart.
        if (TransactionType.REFUND.equals(transactionType)) {
            transactionBillDTO.setRefundTransactionNumber(storedTransaction.getTransactionNumber());
        } else {
            transactionBillDTO.setTransactionNumber(storedTransaction.getTransactionNumber());
        }
        transactionBillDTO.setTransactionFee(storedTransaction.getTransactionAmount());
        log.info("发送对账消息推送，{}", JSON.toJSONString(transactionBillDTO));
        eventProvider.bill(transactionBillDTO);
    }

    @Override
    public Result<CreateTransactionNumberDTO> createTransactionNumber(@Valid @RequestBody CreateTransactionNumberCommand command) {
        Date transactionDate = new Date();
        String tableName = getTableNameByDate(formatDate(transactionDate));
        return ResultUtils.success(new CreateTransactionNumberDTO(createTransactionNumber(tableName, transactionDate)));
    }

    @Override
    public Result<PayTransactionDTO> posUpdateTransaction(@RequestBody PosUpdateTransactionCommand posUpdateTransactionCommand) {
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(posUpdateTransactionCommand.getMerchantId(),
                posUpdateTransactionCommand.getOrderNumber(), null, null, TransactionType.PAY);
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        //通知支付渠道POS交易结果
        PosUpdateOrderCommand posUpdateOrderCommand = new PosUpdateOrderCommand();
        // Same-named properties of the POS command are copied; the transaction number and channel
        // id are then overridden from the stored row.
        BeanUtils.copyProperties(posUpdateTransactionCommand, posUpdateOrderCommand);
        posUpdateOrderCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        posUpdateOrderCommand.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        // The POS pay time doubles as the transaction time sent to the channel.
        posUpdateOrderCommand.setTransactionTime(posUpdateTransactionCommand.getPayTime());
        Result payResult = restPayService(posUpdateOrderCommand, payChannelDTO.getServerName(), POS_UPDATE_ORDER, new TypeReference<Result>(){});
        ResultUtils.extractData(payResult, true);

        // The POS system trace number is stored as the channel trade number when the state maps to
        // SUCCESS; an unknown state throws after the channel has already been notified.
        updateOrderTransaction(posUpdateTransactionCommand.getTradeState(), orderTransaction, posUpdateTransactionCommand.getPayTime(),
                posUpdateTransactionCommand.getSysTraceNo());

        UpdateOrderTransaction updateOrderTransaction = new UpdateOrderTransaction();
        // Spring's BeanUtils skips properties whose names differ or whose types are not
        // assignable, so channel id, order number and fee are set by hand from their differently
        // named or typed row fields.
        BeanUtils.copyProperties(orderTransaction, updateOrderTransaction);
        updateOrderTransaction.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        updateOrderTransaction.setOrderNumber(orderTransaction.getPayOrderNumber());
        updateOrderTransaction.setTransactionFee(orderTransaction.getTransactionAmount());
        return ResultUtils.success(updateOrderTransaction);
    }

    @Override
    public Result transactionStatusRefresh(@RequestBody TranscationStatusRefreshCommand transcationStatusRefreshCommand) {
        OrderTransaction orderTransaction = getTransactionByOrderNumberOrTransactionNumber(null, null, null,
                transcationStatusRefreshCommand.getTransactionNumber(), TransactionType.PAY);
        PayChannelDTO payChannelDTO = payChannelRouteService.routeByPayChannelId(orderTransaction.getPayChannelId().intValue());

        RefreshCommand refreshCommand = new RefreshCommand();
        refreshCommand.setMerchantId(orderTransaction.getMerchantId());
        refreshCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        refreshCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        refreshCommand.setTradeNumber(orderTransaction.getTradeTransactionNumber());
        Result<RefreshDTO> refreshDTOResult = restPayService(refreshCommand, payChannelDTO.getServerName(), REFRESH, new TypeReference<Result<RefreshDTO>>(){});
        // Query failures are reported with QUERY_FAILURE codes rather than the PAY_FAILURE codes
        // used on the payment paths.
        RefreshDTO refreshDTO = ResultUtils.extractData(refreshDTOResult, PayExceptionType.QUERY_FAILURE.code + PayExceptionCodeType.NULL.code,
                PayExceptionType.QUERY_FAILURE.code + PayExceptionCodeType.SYSTEM.code,
                "【刷新失败】交易通道未返回数据", false, PayException.class);

        String tradeState = refreshDTO.getTradeState();
        // Runs before the branch below, so the callback event sees the new status; an unknown
        // state throws here and neither event is sent.
        updateOrderTransaction(tradeState, orderTransaction, refreshDTO.getPayTime(), refreshDTO.getTradeNumber());
        if (TradeStateMappingTransactionStatus.USERPAYING.getTradeState().equals(tradeState)
                || TradeStateMappingTransactionStatus.NOTPAY.getTradeState().equals(tradeState)) {
            //仍未支付完成，延时再次刷新
            TranscationStatusRefreshDTO transcationStatusRefreshDTO = new TranscationStatusRefreshDTO();
            transcationStatusRefreshDTO.setTransactionNumber(orderTransaction.getTransactionNumber());
            eventProvider.transactionStatusRefresh(transcationStatusRefreshDTO);
        } else {
            // Covers the states that updateOrderTransaction maps to SUCCESS, CLOSE, CANCEL or
            // FAILED.
            pushCallbackEvent(orderTransaction, tradeState, refreshDTO.getFundBillList());
        }
        return ResultUtils.success();
    }

    @Override
    public boolean checkMerchantStatus(@RequestBody Long id) {
        AutoPayMerchantConfExample autoPayMerchantConfExample = new AutoPayMerchantConfExample();
        autoPayMerchantConfExample.createCriteria().andMerchantIdEqualTo(id);
        return autoPayMerchantConfMapper.countByExample(autoPayMerchantConfExample) > 0;
    }

    @Override
    public Result<FaceAuthInfoDTO> getWxPayFaceAuthInfo(@Valid @RequestBody FaceAuthInfoCommand faceAuthInfoCommand) {
        RouteCommand routeCommand = new RouteCommand(faceAuthInfoCommand.getPayType(), faceAuthInfoCommand.getPayEntry(),
                faceAuthInfoCommand.getMerchantId());
        PayChannelDTO payChannelDTO = payChannelRouteService.route(routeCommand);
        Result<FaceAuthInfoDTO> faceAuthInfoDTOResult = restPayService(faceAuthInfoCommand, payChannelDTO.getServerName(),
                FACE_AUTH_INFO, new TypeReference<Result<FaceAuthInfoDTO>>(){});
        if (faceAuthInfoDTOResult == null) {
            throw new PayTransactionException("【刷脸凭证获取失败】交易通道未返回数据");
        }
        return faceAuthInfoDTOResult;
    }

    /**
     * Sends the micropay request and turns the reply into a row status and a response. A
     * successful SUCCESS reply marks the row SUCCESS; a successful USERPAYING reply marks it
     * EXECUTING and starts polling. Any other successful state throws. A NEED_QUERY error also
     * polls, a PAID error throws without touching the row, and any other failure marks the row
     * FAILED.
     */
    private MicropayTransaction doMicropay(PayChannelDTO payChannelDTO,PayTransactionCommand payTransactionCommand,
                                           OrderTransaction orderTransaction){
        //拼装付款参数
        MicropayCommand micropayCommand = new MicropayCommand();
        micropayCommand.setMerchantId(payTransactionCommand.getMerchantId());
        // The row's creation time is sent as the transaction time; later refresh and reverse
        // commands reuse the same value.
        micropayCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        micropayCommand.setBody(payTransactionCommand.getBody());
        micropayCommand.setAuthCode(payTransactionCommand.getAuthCode());
        micropayCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        micropayCommand.setTransactionFee(payTransactionCommand.getTransactionFee());
        micropayCommand.setTimeoutExpress(TIMEOUT_EXPRESS);
        micropayCommand.setSpbillCreateIp(payTransactionCommand.getSpbillCreateIp());
        micropayCommand.setGoodsTag(payTransactionCommand.getGoodsTag());
        micropayCommand.setDetail(payTransactionCommand.getDetail());
        micropayCommand.setAttach(payTransactionCommand.getAttach());
        // The pay entry code is translated to the channel type the channel service expects.
        micropayCommand.setPayChannelType(PayEntry.getByCode(payTransactionCommand.getPayEntry()));

        Result<MicropayDTO> micropayDTOResult;
        try {
            micropayDTOResult = restPayService(micropayCommand, payChannelDTO.getServerName(), MICROPAY,
                    new TypeReference<Result<MicropayDTO>>() {});
        } catch (Exception e) {
            throw e;
        }

        if (micropayDTOResult == null) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
            throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.NULL, "支付未返回信息");
        }
        MicropayTransaction micropayTransaction = new MicropayTransaction();
        // The response starts as a copy of the request's same-named fields, and the channel reply
        // fills in the rest on the success paths.
        BeanUtils.copyProperties(payTransactionCommand, micropayTransaction);
        micropayTransaction.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        if (micropayDTOResult.isSuccess()) {
            MicropayDTO micropayDTO = micropayDTOResult.getData();
            if (micropayDTO == null) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM, "系统异常请稍后再试");
            }
            if (TradeStateMappingTransactionStatus.SUCCESS.getTradeState().equals(micropayDTO.getTradeState())) {
                // The channel's orgTradeNumber is stored as the row's acquirer number, and its
                // tradeNumber as the channel trade number.
                updateOrderTransactionSuccessAndPushEvent(orderTransaction, micropayDTO.getPayTime(), micropayDTO.getTradeNumber(),
                        micropayDTO.getOrgTradeNumber());
                OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(micropayDTO.getFundBillList());
                micropayTransaction.setPayTime(micropayDTO.getPayTime());
                micropayTransaction.setTransactionNumber(micropayDTO.getTransactionNumber());
                micropayTransaction.setTradeState(micropayDTO.getTradeState());
                micropayTransaction.setTransactionFee(micropayDTO.getTransactionFee());
                micropayTransaction.setPaidInAmount(orderAmountChannel.getPaidInAmount());
                micropayTransaction.setDiscountAmount(orderAmountChannel.getDiscountAmount());
                micropayTransaction.setRealPayAmount(orderAmountChannel.getRealPayAmount());
                // Read after the success update, so it is the SUCCESS code as a string.
                micropayTransaction.setStatus(String.valueOf(orderTransaction.getStatus()));
                return micropayTransaction;
            } else if (TradeStateMappingTransactionStatus.USERPAYING.getTradeState().equals(micropayDTO.getTradeState())) {
                // The channel trade number is saved on the row before polling, so it is stored
                // even if polling later throws.
                updateOrderTransactionUserPayingAndPushEvent(micropayDTO.getTradeNumber(), orderTransaction);
                //查询支付方法，轮询订单查询接口
                return userPayingNeedDoQuery(micropayTransaction, payChannelDTO,
                        payTransactionCommand, micropayDTOResult, orderTransaction);
            } else {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        "系统异常请稍后再试");
            }
        } else {
            StringBuilder sb = new StringBuilder();
            // Channel error codes are the type code followed by the code-type code as one string;
            // this builds PAY_FAILURE+PAID to compare with the reply's errCode.
            sb.append(PayExceptionType.PAY_FAILURE.code)
                    .append(PayExceptionCodeType.PAID.code);
            if (sb.toString().equals(micropayDTOResult.getErrCode())) {
                // For this error code the row keeps its current status; the exception carries the
                // response built so far.
                throw new PayTransactionException(micropayTransaction, micropayDTOResult.getErrCode(), micropayDTOResult.getErrMsg());
            }
            sb = new StringBuilder();
            sb.append(PayExceptionType.PAY_FAILURE.code)
                    .append(PayExceptionCodeType.NEED_QUERY.code);

            // A PAY_FAILURE+NEED_QUERY reply is treated like USERPAYING, but without first saving
            // a trade number or marking EXECUTING.
            if (sb.toString().equals(micropayDTOResult.getErrCode())) {
                return userPayingNeedDoQuery(micropayTransaction, payChannelDTO,
                        payTransactionCommand, micropayDTOResult, orderTransaction);
            } else {
                updateOrderTransactionFailedAndPushEvent(orderTransaction);
                throw new PayTransactionException(micropayTransaction, micropayDTOResult.getErrCode(), micropayDTOResult.getErrMsg());
            }
        }
    }

    /**
     * Polls the channel after an undecided micropay. A final SUCCESS fills the response as the
     * direct success path does; any other final state marks the row EXECUTING and throws
     * PAY_WAIT_AND_NEED_QUERY, so the caller must check the status later.
     */
    private MicropayTransaction userPayingNeedDoQuery(MicropayTransaction micropayTransaction, PayChannelDTO payChannelDTO,
                                                      PayTransactionCommand payTransactionCommand,
                                                      Result<MicropayDTO> micropayDTOResult,
                                                      OrderTransaction orderTransaction) {
        //订单轮询查询
        RefreshDTO refreshDTO = doOrderQueryMoreTimes(payChannelDTO, micropayDTOResult, orderTransaction);
        if (refreshDTO == null) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
            throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM);
        }

        // This is the state of the last poll, which may still be USERPAYING if every poll saw it.
        String tradeState = refreshDTO.getTradeState();
        if (!TradeStateMappingTransactionStatus.SUCCESS.getTradeState().equals(tradeState)) {
            updateOrderTransactionExecutingAndPushEvent(orderTransaction);
            // The micropay reply's errMsg is prefixed to the message; on the USERPAYING path it is
            // whatever the successful reply carried.
            throw new PayTransactionException(micropayTransaction, PayTransactionExceptionCode.PAY_WAIT_AND_NEED_QUERY, micropayDTOResult.getErrMsg()
                    + "\r\n交易状态未知，请同步订单查询最新状态");
        } else {
            updateOrderTransactionSuccessAndPushEvent(orderTransaction, refreshDTO.getPayTime(), refreshDTO.getTradeNumber(),
                    refreshDTO.getOrgTradeNumber());
            OrderAmountChannel orderAmountChannel = OrderAmountChannel.calculateByFundBillList(refreshDTO.getFundBillList());
            micropayTransaction.setPayTime(refreshDTO.getPayTime());
            micropayTransaction.setTransactionNumber(refreshDTO.getTransactionNumber());
            micropayTransaction.setTradeState(refreshDTO.getTradeState());
            micropayTransaction.setTransactionFee(refreshDTO.getTransactionFee());
            micropayTransaction.setPaidInAmount(orderAmountChannel.getPaidInAmount());
            micropayTransaction.setDiscountAmount(orderAmountChannel.getDiscountAmount());
            micropayTransaction.setRealPayAmount(orderAmountChannel.getRealPayAmount());
            micropayTransaction.setStatus(String.valueOf(orderTransaction.getStatus()));
            return micropayTransaction;
        }
    }

    /**
     * Requests prepay data from the channel. Any missing or unsuccessful reply marks the row
     * FAILED and throws; a usable reply is copied into the response and the row is left EXECUTING,
     * since payment finishes only after the client acts on the prepay data.
     */
    private UnifiedOrderTransaction doUnifiedOrder(PayChannelDTO payChannelDTO, PayTransactionCommand payTransactionCommand,
                                                   OrderTransaction orderTransaction) {
        //拼装预支付参数
        UnifiedOrderCommand unifiedOrderCommand = new UnifiedOrderCommand();
        unifiedOrderCommand.setMerchantId(payTransactionCommand.getMerchantId());
        unifiedOrderCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        unifiedOrderCommand.setBody(payTransactionCommand.getBody());
        unifiedOrderCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        unifiedOrderCommand.setTransactionFee(payTransactionCommand.getTransactionFee());
        unifiedOrderCommand.setTimeoutExpress(TIMEOUT_EXPRESS);
        unifiedOrderCommand.setSpbillCreateIp(payTransactionCommand.getSpbillCreateIp());
        // Payer and sub-app fields are passed through from the command; in unifiedPayByPre
        // sub-app, sub-openid, attach and goods tag are never set, so they go out as whatever the
        // new command holds.
        unifiedOrderCommand.setPayerId(payTransactionCommand.getPayerId());
        unifiedOrderCommand.setSubAppid(payTransactionCommand.getSubAppid());
        unifiedOrderCommand.setSubOpenId(payTransactionCommand.getSubOpenId());
        unifiedOrderCommand.setAttach(payTransactionCommand.getAttach());
        unifiedOrderCommand.setGoodsTag(payTransactionCommand.getGoodsTag());
        unifiedOrderCommand.setPayChannelType(PayEntry.getByCode(payTransactionCommand.getPayEntry()));
        unifiedOrderCommand.setDetail(payTransactionCommand.getDetail());

        Result<UnifiedOrderDTO> unifiedOrderDTOResult = restPayService(unifiedOrderCommand, payChannelDTO.getServerName(),
                UNIFIED_ORDER, new TypeReference<Result<UnifiedOrderDTO>>() {});

        UnifiedOrderTransaction unifiedOrderTransaction = new UnifiedOrderTransaction();
        BeanUtils.copyProperties(payTransactionCommand, unifiedOrderTransaction);
        unifiedOrderTransaction.setPayChannelId(orderTransaction.getPayChannelId().intValue());
        if (unifiedOrderDTOResult == null) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
            throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.NULL, "支付未返回信息");
        }
        if (!unifiedOrderDTOResult.isSuccess()) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
            throw new PayTransactionException(unifiedOrderTransaction, unifiedOrderDTOResult.getErrCode(), unifiedOrderDTOResult.getErrMsg());
        }

        UnifiedOrderDTO unifiedOrderDTO = unifiedOrderDTOResult.getData();
        if (unifiedOrderDTO == null) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
            throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM, "系统异常请稍后再试");
        }

        unifiedOrderTransaction.setAppid(unifiedOrderDTO.getAppid());
        unifiedOrderTransaction.setNonceStr(unifiedOrderDTO.getNonceStr());
        unifiedOrderTransaction.setSign(unifiedOrderDTO.getSign());
        unifiedOrderTransaction.setSignType(unifiedOrderDTO.getSignType());
        unifiedOrderTransaction.setPrepayId(unifiedOrderDTO.getPrepayId());
        unifiedOrderTransaction.setTimestamp(unifiedOrderDTO.getTimestamp());
        // A non-blank prepayId takes priority as the returned trade number. For example, a blank
        // prepayId with tradeNumber "T1" returns "T1"; this trade number is returned to the caller
        // only and is not written to the row.
        if (StringUtils.isNotBlank(unifiedOrderDTO.getPrepayId())) {
            unifiedOrderTransaction.setTradeNumber(unifiedOrderDTO.getPrepayId());
        } else {
            unifiedOrderTransaction.setTradeNumber(unifiedOrderDTO.getTradeNumber());
        }
        unifiedOrderTransaction.setPaymentUrl(unifiedOrderDTO.getPaymentUrl());
        unifiedOrderTransaction.setResultJsonParam(unifiedOrderDTO.getResultJsonParam());
        // EXECUTING rather than SUCCESS, because the payer has not paid yet; the callback or a
        // refresh sets the final status later.
        updateOrderTransactionExecutingAndPushEvent(orderTransaction);
        return unifiedOrderTransaction;
    }



    //多次查询，每次查询后按数组中的毫秒数等待
    private RefreshDTO doOrderQueryMoreTimes(PayChannelDTO payChannelDTO, Result<MicropayDTO> micropayDTOResult,
                                             OrderTransaction orderTransaction) {
        // Sixteen waits, 2×1000, 2×2000, 2×3000, 2×4000 and 8×5000 ms. If every query reports
        // USERPAYING, the request thread makes 16 channel queries and sleeps 60000 ms in total
        // before returning the last result.
        int[] waitMillis = {1000, 1000, 2000, 2000, 3000, 3000, 4000, 4000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000};
        RefreshDTO refreshDTO = null;
        for (int millis : waitMillis) {
            // The command is rebuilt on each pass from the row's merchant id, creation time and
            // transaction number.
            RefreshCommand refreshCommand = new RefreshCommand();
            refreshCommand.setMerchantId(orderTransaction.getMerchantId());
            refreshCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
            refreshCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
            MicropayDTO micropayDTO = micropayDTOResult.getData();
            // On the NEED_QUERY error path the reply may carry no data, and then the query goes
            // out without a channel trade number.
            if (micropayDTO != null) {
                refreshCommand.setTradeNumber(micropayDTO.getTradeNumber());
            }
            Result<RefreshDTO> refreshDTOResult = restPayService(refreshCommand, payChannelDTO.getServerName(),
                    REFRESH, new TypeReference<Result<RefreshDTO>>(){});
            log.info(JSON.toJSONString(refreshDTOResult));
            // Any missing or unsuccessful query aborts polling at once, with the micropay errMsg
            // and the query error joined by a line break.
            if (refreshDTOResult == null) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n【查询失败】交易通道未返回数据");
            }
            if (!refreshDTOResult.isSuccess()) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n" + refreshDTOResult.getErrMsg());
            }
            refreshDTO = refreshDTOResult.getData();
            if (refreshDTO == null) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n" + refreshDTOResult.getErrMsg());
            }
            String tradeState = refreshDTO.getTradeState();
            // Only USERPAYING keeps polling; any other state, including NOTPAY, ends the loop
            // immediately with that result.
            if (!TradeStateMappingTransactionStatus.USERPAYING.getTradeState().equals(tradeState))
                break;
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Holds the last query result; the caller decides success or EXECUTING from its trade
        // state.
        return refreshDTO;
    }

    private void doReverse(MicropayTransaction micropayTransaction, PayChannelDTO payChannelDTO,
                                 Result<MicropayDTO> micropayDTOResult, OrderTransaction orderTransaction) {
        //构造撤单参数
        ReverseCommand reverseCommand = new ReverseCommand();
        reverseCommand.setMerchantId(orderTransaction.getMerchantId());
        reverseCommand.setTransactionTime(formatDate(orderTransaction.getCreateTime()));
        reverseCommand.setTransactionNumber(orderTransaction.getTransactionNumber());
        MicropayDTO micropayDTO = micropayDTOResult.getData();
        if (micropayDTO != null) {
            reverseCommand.setTradeNumber(micropayDTO.getTradeNumber());
        }

        for (int i = 0; i < REVERSE_TRY_TIMES; i++) {
            //调用撤单接口，判断是否需要再次撤单
            Result<ReverseDTO> reverseDTOResult = restPayService(reverseCommand, payChannelDTO.getServerName(),
                    REVERSE, new TypeReference<Result<ReverseDTO>>() {});
            if (reverseDTOResult == null) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n【撤单失败】交易通道未返回数据");
            }
            if (!reverseDTOResult.isSuccess()) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n" + reverseDTOResult.getErrMsg());
            }
            ReverseDTO reverseDTO = reverseDTOResult.getData();
            if (reverseDTO == null) {
                throw PayExceptionFactory.create(PayExceptionType.PAY_FAILURE, PayExceptionCodeType.SYSTEM,
                        micropayDTOResult.getErrMsg() + "\r\n" + reverseDTOResult.getErrMsg());
            }
            if ("N".equals(reverseDTO.getRecall())) {
                throw new PayTransactionException(micropayTransaction, PayTransactionExceptionCode.PAY_ERROR, micropayDTOResult.getErrMsg()
                        + "\r\n交易已撤销成功，请重新收款，如用户已扣款成功请用户等待资金退回");
            }
        }
        throw new PayTransactionException(micropayTransaction, PayTransactionExceptionCode.PAY_ERROR_AND_REVERSE, micropayDTOResult.getErrMsg()
                + "\r\n交易撤销失败，请同步订单查询最新状态");
    }

    /**
     * Builds a refund status query that reuses the refund command's merchant, time and numbers,
     * plus the refund trade number the channel just returned. The raw Result is returned so
     * refund() can do its own null and success checks.
     */
    private Result<RefundRefreshDTO> lastRefundDoOnceRefresh(PayChannelDTO payChannelDTO, RefundCommand refundCommand, String refundTradeNumber) {
        //拼装退款刷新参数
        RefundRefreshCommand refundRefreshCommand = new RefundRefreshCommand();
        refundRefreshCommand.setMerchantId(refundCommand.getMerchantId());
        refundRefreshCommand.setRefundTransactionTime(refundCommand.getRefundTransactionTime());
        refundRefreshCommand.setTransactionNumber(refundCommand.getTransactionNumber());
        refundRefreshCommand.setTradeNumber(refundCommand.getTradeNumber());
        refundRefreshCommand.setRefundTransactionNumber(refundCommand.getRefundTransactionNumber());
        refundRefreshCommand.setRefundTradeNumber(refundTradeNumber);

        return restPayService(refundRefreshCommand,
                payChannelDTO.getServerName(), REFUND_REFRESH, new TypeReference<Result<RefundRefreshDTO>>() {});
    }

    /**
     * 创建一条交易数据，发送同步事件
     */
    private OrderTransaction createTransactionAndPushEvent(long payChannelId, Byte payType, Byte payEntry,
                                                 TransactionType transactionType, long merchantId, String orderNumber,
                                                 String refundOrderNumber, String businessDesc, BigDecimal amount) {
        //交易数据
        Date transactionDate = new Date();
        // The table is chosen from the current time formatted as yyyy-MM-dd HH:mm:ss, so rows
        // created in different routing periods land in different tables.
        String tableName = getTableNameByDate(formatDate(transactionDate));
        //创建交易数据
        OrderTransaction orderTransaction = new OrderTransaction(tableName);
        orderTransaction.setMerchantId(merchantId);
        orderTransaction.setPayOrderNumber(orderNumber);
        orderTransaction.setRefundOrderNumber(refundOrderNumber);
        // The number is checked for uniqueness against the same table the row is inserted into.
        orderTransaction.setTransactionNumber(createTransactionNumber(tableName, transactionDate));
        orderTransaction.setPayChannelId(payChannelId);
        orderTransaction.setPayType(payType);
        orderTransaction.setPayEntry(payEntry);
        // The transaction type's code is stored as a byte; lookups filter on this same code to
        // separate PAY rows from REFUND rows.
        orderTransaction.setType((byte)transactionType.getCode());
        orderTransaction.setBusinessDesc(businessDesc);
        orderTransaction.setStatus((byte)TransactionStatus.INIT.getCode());
        orderTransaction.setTransactionAmount(amount);
        // End time stays empty until a SUCCESS update sets it from the channel's pay time.
        orderTransaction.setEndTime(null);
        orderTransaction.setCreateTime(transactionDate);
        orderTransaction.setUpdateTime(transactionDate);
        // Later status updates call updateByPrimaryKeySelective on this same object, so they rely
        // on the insert leaving the row's key on it.
        orderTransactionDalMapper.insertSelective(orderTransaction);

        pushSyncESEvent(orderTransaction);
        return orderTransaction;
    }

    /**
     * 根据交易状态更新交易数据，发送同步事件
     */
    protected void updateOrderTransaction(String tradeState, OrderTransaction orderTransaction, String payTime, String tradeNumber) {
        if (TradeStateMappingTransactionStatus.SUCCESS.getTradeState().equals(tradeState) || TradeStateMappingTransactionStatus.REFUND.getTradeState().equals(tradeState)) {
            // The pay time string becomes the end time and the trade number the channel trade
            // number; the acquirer number is passed as null.
            updateOrderTransactionSuccessAndPushEvent(orderTransaction, payTime, tradeNumber, null);
        } else if (TradeStateMappingTransactionStatus.CLOSED.getTradeState().equals(tradeState)) {
            updateOrderTransactionCloseAndPushEvent(orderTransaction);
        } else if (TradeStateMappingTransactionStatus.REVOKED.getTradeState().equals(tradeState)) {
            updateOrderTransactionReverseAndPushEvent(orderTransaction);
        } else if (TradeStateMappingTransactionStatus.USERPAYING.getTradeState().equals(tradeState) || TradeStateMappingTransactionStatus.NOTPAY.getTradeState().equals(tradeState)) {
            updateOrderTransactionExecutingAndPushEvent(orderTransaction);
        } else if (TradeStateMappingTransactionStatus.PAYERROR.getTradeState().equals(tradeState)) {
            updateOrderTransactionFailedAndPushEvent(orderTransaction);
        } else {
            throw new PayTransactionException("支付状态异常");
        }
    }

    /**
     * 退款状态更新
     */
    protected void updateRefundTransaction(String refundState, OrderTransaction autoRefundTransaction, String refundTime, String refundTradeNumber) {
        // PROCESSING is treated like SUCCESS, so a refund still in progress at the channel already
        // shows SUCCESS on its REFUND row.
        if (RefundStateMappingTransactionStatus.SUCCESS.getRefundState().equals(refundState) || RefundStateMappingTransactionStatus.PROCESSING.getRefundState().equals(refundState)) {
            updateOrderTransactionSuccessAndPushEvent(autoRefundTransaction, refundTime, refundTradeNumber, null);
        } else if (RefundStateMappingTransactionStatus.REFUNDCLOSE.getRefundState().equals(refundState)) {
            updateOrderTransactionCloseAndPushEvent(autoRefundTransaction);
        } else if (RefundStateMappingTransactionStatus.CHANGE.getRefundState().equals(refundState)) {
            updateOrderTransactionFailedAndPushEvent(autoRefundTransaction);
        } else {
            // Nothing is written for an unknown refund state, so the REFUND row keeps its previous
            // status.
            throw new PayTransactionException("【退款失败】退款状态获取异常，请同步退款订单状态");
        }
    }

    /**
     * 更新交易并发送更新事件
     */
    private void updateOrderTransactionFailedAndPushEvent(OrderTransaction orderTransaction) {
        orderTransaction.setStatus((byte)TransactionStatus.FAILED.getCode());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);

        pushSyncESEvent(orderTransaction);
    }

    /**
     * CANCEL is the status used both for a successful reverse and for a REVOKED trade state.
     */
    private void updateOrderTransactionReverseAndPushEvent(OrderTransaction orderTransaction) {
        orderTransaction.setStatus((byte)TransactionStatus.CANCEL.getCode());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);
        pushSyncESEvent(orderTransaction);
    }

    private void updateOrderTransactionCloseAndPushEvent(OrderTransaction orderTransaction) {
        orderTransaction.setStatus((byte)TransactionStatus.CLOSE.getCode());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);
        pushSyncESEvent(orderTransaction);
    }

    /**
     * Besides EXECUTING, it also records the channel trade number, so later polls and refreshes
     * can send it.
     */
    private void updateOrderTransactionUserPayingAndPushEvent(String tradeNumber, OrderTransaction orderTransaction) {
        orderTransaction.setTradeTransactionNumber(tradeNumber);
        orderTransaction.setStatus((byte) TransactionStatus.EXECUTING.getCode());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);

        pushSyncESEvent(orderTransaction);
    }

    private void updateOrderTransactionExecutingAndPushEvent(OrderTransaction orderTransaction) {
        orderTransaction.setStatus((byte)TransactionStatus.EXECUTING.getCode());
        orderTransaction.setUpdateTime(new Date());
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);

        pushSyncESEvent(orderTransaction);
    }

    /**
     * The end time string must match yyyy-MM-dd HH:mm:ss; a null or unparsable value gives a null
     * end time rather than an error.
     */
    private void updateOrderTransactionSuccessAndPushEvent(OrderTransaction orderTransaction,
                                                    String endTime, String tradeTransactionNumber, String acquirerNumber) {
        orderTransaction.setStatus((byte)TransactionStatus.SUCCESS.getCode());
        orderTransaction.setTradeTransactionNumber(tradeTransactionNumber);
        orderTransaction.setAcquirerNumber(acquirerNumber);
        orderTransaction.setUpdateTime(new Date());
        orderTransaction.setEndTime(parseDateByString(endTime));
        orderTransactionDalMapper.updateByPrimaryKeySelective(orderTransaction);
        pushSyncESEvent(orderTransaction);
    }

    /**
     * Called after every insert and status write in this class, so the sync consumer receives each
     * state change of a row as it happens.
     */
    private void pushSyncESEvent(OrderTransaction orderTransaction) {
        //推送同步ES库事件
        TransactionMQDTO transactionMQDTO = TransactionMQDTOBuilder.transactionMQDTO(orderTransaction);
        log.info("发送同步ES库事件：{}",transactionMQDTO);
        eventProvider.transactionSyncES(transactionMQDTO);
    }

    /**
     * 通过交易单号、订单号或退款订单号获取交易数据
     *
     * @param orderNumber 订单号
     * @return 交易数据
     */
    protected OrderTransaction getTransactionByOrderNumberOrTransactionNumber(Long merchantId, String orderNumber,
                                                    String refundOrderNumber, String transactionNumber, TransactionType transactionType) {
        //商家和订单号对应表
        String tableName;
        if (StringUtils.isNotBlank(transactionNumber)) {
            tableName = getTableNameByTransactionNumber(transactionNumber, merchantId);
        } else if (StringUtils.isNotBlank(orderNumber) || StringUtils.isNotBlank(refundOrderNumber)){
            // The order number routes the table only for PAY lookups, and the refund number only
            // for REFUND lookups; an order number alone with REFUND type ends in the exception
            // below.
            if (StringUtils.isNotBlank(orderNumber) && TransactionType.PAY.equals(transactionType)) {
                tableName = getTableNameByOrderNumber(orderNumber, merchantId);
            } else if (StringUtils.isNotBlank(refundOrderNumber) && TransactionType.REFUND.equals(transactionType)) {
                tableName = getTableNameByRefundOrderNumber(refundOrderNumber, merchantId);
            } else {
                throw new PayTransactionException("请传入支付订单号或者退款订单");
            }

        } else {
            throw new PayTransactionException("请传入订单号或者交易单号");
        }

        //通过订单号、交易单号、商家Id获取交易数据
        List<OrderTransaction> orderTransactions;
        // With an order or refund number present, the query includes merchant id and type, plus
        // every number supplied, so a transaction number given too must also match.
        if (StringUtils.isNotBlank(orderNumber) || StringUtils.isNotBlank(refundOrderNumber)) {
            OrderTransactionExample orderTransactionExample = new OrderTransactionExample(tableName);
            OrderTransactionExample.Criteria criteria = orderTransactionExample.createCriteria();
            criteria.andMerchantIdEqualTo(merchantId).andTypeEqualTo((byte)transactionType.getCode());
            if (StringUtils.isNotBlank(orderNumber)) {
                criteria.andPayOrderNumberEqualTo(orderNumber);
            }
            if (StringUtils.isNotBlank(refundOrderNumber)) {
                criteria.andRefundOrderNumberEqualTo(refundOrderNumber);
            }
            if (StringUtils.isNotBlank(transactionNumber)) {
                criteria.andTransactionNumberEqualTo(transactionNumber);
            }
            orderTransactions = orderTransactionDalMapper.selectByExample(orderTransactionExample);
        } else if (transactionNumber != null){
            OrderTransactionExample orderTransactionExample = new OrderTransactionExample(tableName);
            orderTransactionExample.createCriteria().andTransactionNumberEqualTo(transactionNumber).andTypeEqualTo((byte)transactionType.getCode());
            orderTransactions = orderTransactionDalMapper.selectByExample(orderTransactionExample);
        } else {
            throw new PayTransactionException("请传入订单号或者交易单号");
        }
        // Zero and several matches both throw, so callers always get a single row and never null.
        if (orderTransactions.size() == 0) {
            throw new PayTransactionException("获取交易数据异常，未查询到数据结果");
        }
        if (orderTransactions.size() > 1) {
            throw new PayTransactionException("获取交易数据异常，交易单号重复");
        }

        OrderTransaction orderTransaction = orderTransactions.get(0);
        // A row whose stored pay order number, or refund order number on the refund branch,
        // differs from the requested one is rejected; a blank stored number passes the check.
        if (StringUtils.isNotBlank(orderNumber) || StringUtils.isNotBlank(refundOrderNumber)) {
            if (StringUtils.isNotBlank(orderNumber)) {
                if (StringUtils.isNotBlank(orderTransaction.getPayOrderNumber()) && !orderTransaction.getPayOrderNumber().equals(orderNumber)) {
                    throw PayExceptionFactory.create(PayExceptionType.QUERY_FAILURE, PayExceptionCodeType.MERCHANT, "支付订单号与交易单号不匹配");
                }
            } else {
                if (StringUtils.isNotBlank(refundOrderNumber) && StringUtils.isNotBlank(orderTransaction.getRefundOrderNumber())
                        && !orderTransaction.getRefundOrderNumber().equals(refundOrderNumber)) {
                    throw PayExceptionFactory.create(PayExceptionType.QUERY_FAILURE, PayExceptionCodeType.MERCHANT, "退款订单号与交易单号不匹配");
                }
            }
        }
        return orderTransaction;
    }

    /**
     * Returns null for a null input and also for text not in yyyy-MM-dd HH:mm:ss form; the latter
     * is logged instead of thrown.
     */
    private Date parseDateByString(String dateStr) {
        Date date = null;
        if (dateStr != null) {
            try {
                date = DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                log.error("时间格式转换错误，值：{}", dateStr);
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Every time sent to the channel and every table routing date uses this yyyy-MM-dd HH:mm:ss
     * form.
     */
    private String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A null date gives null instead of an exception, and a formatting error is logged and also
     * gives null.
     */
    private String formatDate(Date date, String pattern){
        String dateStr = null;
        if (date != null) {
            try {
                dateStr = DateFormatUtils.format(date, pattern);
            } catch (Exception e) {
                log.error("时间格式转换错误，值：{}", date);
                e.printStackTrace();
            }
        }
        return dateStr;
    }

    /**
     * 生成交易单号
     *
     * 1111 + MMddHHmmssSSS + 6位随机数 + 1
     */
    private String createTransactionNumber(String tableName, Date transactionDate) {
        String transactionNumber = null;
        for (int i = 0; i < CREATE_NUMBER_TRY_TIMES; i++) {
            transactionNumber = "1111" + formatDate(transactionDate, "MMddHHmmssSSS") + RandomStringUtils.randomNumeric(6) + "1";
            OrderTransactionExample orderTransactionExample = new OrderTransactionExample(tableName);
            orderTransactionExample.createCriteria().andTransactionNumberEqualTo(transactionNumber);
            long count = orderTransactionDalMapper.countByExample(orderTransactionExample);
            if (count == 0) {
                break;
            }
        }
        return transactionNumber;
    }

    /**
     * 通过日期获取表名
     *
     * @param dateStr 日期
     * @return 表名
     */
    private String getTableNameByDate(String dateStr) {
        // The logical table name "order_transaction" plus the date let the route service pick a
        // concrete table; the returned name and suffix are joined directly to form it.
        DateCondition dateCondition = new DateCondition();
        dateCondition.setDate(dateStr);
        dateCondition.setTableName("order_transaction");
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByDateAndTableName(dateCondition);
        // A missing routing rule is reported as IllegalArgumentException rather than
        // PayTransactionException.
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

    /**
     * 通过订单号及商户Id获取表名
     *
     * @param orderNumber 订单号
     * @return 表名
     */
    private String getTableNameByOrderNumber(String orderNumber, Long merchantId) {
        // Routes by merchant id and pay order number, in the same way as the date routing.
        NumberCondition numberCondition = new NumberCondition();
        numberCondition.setMerchantId(merchantId);
        numberCondition.setOrderNumber(orderNumber);
        numberCondition.setTableName("order_transaction");
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByOrderNumber(numberCondition);
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

    /**
     * 通过退款订单号及商户Id获取表名
     *
     * @param refundOrderNumber 退款订单号
     * @return 表名
     */
    private String getTableNameByRefundOrderNumber(String refundOrderNumber, Long merchantId) {
        // Routes by merchant id and refund order number; used only for REFUND lookups without a
        // transaction number.
        NumberCondition numberCondition = new NumberCondition();
        numberCondition.setMerchantId(merchantId);
        numberCondition.setRefundOrderNumber(refundOrderNumber);
        numberCondition.setTableName("order_transaction");
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByRefundOrderNumber(numberCondition);
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

    /**
     * 通过交易单号获取表名
     *
     * @param number 交易单号
     * @return 表名
     */
    private String getTableNameByTransactionNumber(String number, Long merchantId) {
        // The merchant id may be null here when the caller has only a transaction number, as
        // callback and reconciliation do.
        NumberCondition numberCondition = new NumberCondition();
        numberCondition.setMerchantId(merchantId);
        numberCondition.setTransactionNumber(number);
        numberCondition.setTableName("order_transaction");
        AutoRuleRecord autoRuleRecord = orderRouteService.getTableByTransactionNumber(numberCondition);
        if (autoRuleRecord == null) {
            throw new IllegalArgumentException("获取路由失败");
        }
        return autoRuleRecord.getTableName() + autoRuleRecord.getTableSuffix();
    }

    /**
     * 微服务支付接口调用
     */
    private <T> T restPayService(Object command,String serverName,String path,TypeReference<T> typeReference) {
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
        headers.setContentType(type);
        // Asks for a JSON reply, since the body is parsed as JSON text regardless of its content
        // type.
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());
        String jsonString = JSON.toJSONString(command);
        HttpEntity<String> formEntity = new HttpEntity<>(jsonString, headers);
        ResponseEntity<String> responseEntity = restTemplate.postForEntity("http://"+serverName+path
                , formEntity, String.class);
        // The TypeReference keeps the generic Result<T> type, so the data field is parsed into the
        // concrete DTO class rather than a generic map.
        return JSON.parseObject(responseEntity.getBody(), typeReference);
    }
}
