/*
 * Declares the HTTP contract for payment transactions under /transaction, and every mapped route
 * is a POST. Most operations take one command object and wrap their answer in a Result. The
 * exceptions are callback and checkTransaction, which return nothing; reverse, close and
 * transactionStatusRefresh, which return an untyped Result; and checkMerchantStatus, which takes a
 * bare id and returns a boolean. The notes pair a pre-created unpaid transaction with a later C2B
 * payment made from it. They describe refresh and refund-refresh as synchronous status updates.
 * transactionBill carries no mapping, so this interface exposes no route for it.
 */
package com.brivitra.paytransaction.pay.mvc.service;

import com.brivitra.microservice.common.Result;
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
import com.brivitra.paytransaction.pay.mvc.service.dto.CreateTransactionNumberDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.FaceAuthInfoDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.MicropayTransaction;
import com.brivitra.paytransaction.pay.mvc.service.dto.PayTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.PreTransaction;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefreshTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefundRefreshTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.RefundTransactionDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.UnifiedOrderTransaction;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 交易处理业务
 *
 */
@RequestMapping(value = "/transaction")
@Api(value = "交易处理业务", description = "交易处理业务API", tags = { "transactionApi" }, consumes = "application/json", produces = "application/json")
public interface PayTransactionService {

	// The note labels this B2C payment. It is the only operation here whose body parameter is
	// documented through ApiImplicitParam, and it answers with a MicropayTransaction.
	@ApiOperation(value = "/micropay", notes = "B2C支付交易")
	@ApiImplicitParam(name = "payTransactionCommand", value = "B2C支付交易", required = true, dataType = "PayTransactionCommand")
	@RequestMapping(value = "/micropay", method = RequestMethod.POST)
	Result<MicropayTransaction> micropay(PayTransactionCommand payTransactionCommand);

	// Takes the same PayTransactionCommand as micropay, which the note labels B2C. The note labels
	// this one C2B, and the answer type is UnifiedOrderTransaction instead.
	@ApiOperation(value = "/unified-pay", notes = "C2B支付交易")
	@RequestMapping(value = "/unified-pay", method = RequestMethod.POST)
	Result<UnifiedOrderTransaction> unifiedPay(PayTransactionCommand payTransactionCommand);

	// The note describes starting a C2B payment from a transaction pre-created through
	// /pre-transaction. It takes a PrePayCommand instead of the full payment command and shares
	// unifiedPay's result type.
	@ApiOperation(value = "/unified-pay-by-pre", notes = "预下单交易发起C2B支付交易")
	@RequestMapping(value = "/unified-pay-by-pre", method = RequestMethod.POST)
	Result<UnifiedOrderTransaction> unifiedPayByPre(PrePayCommand prePayCommand);

	// The note says this creates an unpaid transaction record. Its PreTransaction result is what
	// /unified-pay-by-pre later starts from.
	@ApiOperation(value = "/pre-transaction", notes = "预创建交易，生成一条未支付的交易记录")
	@RequestMapping(value = "/pre-transaction", method = RequestMethod.POST)
	Result<PreTransaction> preTransaction(PayTransactionCommand payTransactionCommand);

	// The note labels this a refund transaction. The answer carries a RefundTransactionDTO.
	@ApiOperation(value = "/refund", notes = "退款交易")
	@RequestMapping(value = "/refund", method = RequestMethod.POST)
	Result<RefundTransactionDTO> refund(RefundTransactionCommand refundTransactionCommand);

	// The note calls this a synchronous refresh of a payment's status.
	@ApiOperation(value = "/refresh", notes = "同步刷新")
	@RequestMapping(value = "/refresh", method = RequestMethod.POST)
	Result<RefreshTransactionDTO> refresh(RefreshTransactionCommand refreshTransactionCommand);

	// The refund counterpart of /refresh, with its own command and result types.
	@ApiOperation(value = "/refund-refresh", notes = "退款同步刷新")
	@RequestMapping(value = "/refund-refresh", method = RequestMethod.POST)
	Result<RefundRefreshTransactionDTO> refundRefresh(RefundRefreshTransactionCommand refundRefreshTransactionCommand);

	// Receives the callback body as a raw String rather than a command, and the return type is
	// void. Any parsing of the content happens behind this interface.
	@RequestMapping(value = "/callback", method = RequestMethod.POST)
	void callback(String callbackContent);

	// Reached from the pay channel's order-check event only; it has no route of its own.
	void transactionBill(String bill);

	// Takes one reconciliation entry. Because it returns void, the response body reports no
	// outcome to the caller.
	@RequestMapping(value = "/check-transaction", method = RequestMethod.POST)
	void checkTransaction(CheckTransactionCommand checkTransactionCommand);

	// Returns a Result with no declared payload type.
	@RequestMapping(value = "/reverse", method = RequestMethod.POST)
	Result reverse(ReverseTransactionCommand reverseTransactionCommand);

	// Like reverse, this answers with an untyped Result.
	@RequestMapping(value = "/close", method = RequestMethod.POST)
	Result close(CloseTransactionCommand closeTransactionCommand);

	// Issues a transaction serial number. The command's payEntry and payType fields are both
	// marked @NotNull.
	@RequestMapping(value = "/create-transaction-number", method = RequestMethod.POST)
	Result<CreateTransactionNumberDTO> createTransactionNumber(CreateTransactionNumberCommand command);

	// Answers with the resulting PayTransactionDTO.
	@RequestMapping(value = "/pos-update-transaction", method = RequestMethod.POST)
	Result<PayTransactionDTO> posUpdateTransaction(PosUpdateTransactionCommand posUpdateTransactionCommand);

	// Returns an untyped Result, like reverse and close.
	@RequestMapping(value = "/transaction-status-refresh",method = RequestMethod.POST)
	Result transactionStatusRefresh(TranscationStatusRefreshCommand transcationStatusRefreshCommand);

	// Takes a bare Long id and returns a plain boolean with no Result wrapper. As a result, this
	// route returns no message alongside the answer.
	@RequestMapping(value = "/check-merchant", method = RequestMethod.POST)
	boolean checkMerchantStatus(Long id);

	// The note says this obtains the WeChat Pay face-recognition credential, and the answer is a
	// FaceAuthInfoDTO.
	@ApiOperation(value = "/face-auth-info", notes = "微信刷脸凭证获取")
	@RequestMapping(value = "/face-auth-info", method = RequestMethod.POST)
	Result<FaceAuthInfoDTO> getWxPayFaceAuthInfo(FaceAuthInfoCommand faceAuthInfoCommand);
}
