-- Order database: the order_transaction shards and the route rules that pick a shard by date.
-- Loading it again gives a fresh state.
CREATE DATABASE IF NOT EXISTS payorder DEFAULT CHARSET utf8mb4;
USE payorder;

DROP TABLE IF EXISTS order_transaction_0;
CREATE TABLE order_transaction_0 (
  id                       BIGINT        NOT NULL AUTO_INCREMENT,
  merchant_id              BIGINT        NOT NULL COMMENT '商户ID',
  pay_order_number         VARCHAR(64)   NULL COMMENT '支付订单号',
  refund_order_number      VARCHAR(64)   NULL COMMENT '退款订单号',
  transaction_number       VARCHAR(64)   NOT NULL COMMENT '交易单号',
  trade_transaction_number VARCHAR(64)   NULL COMMENT '渠道交易单号',
  acquirer_number          VARCHAR(64)   NULL COMMENT '收单机构单号',
  pay_channel_id           BIGINT        NULL COMMENT '支付渠道ID',
  pay_type                 TINYINT       NULL COMMENT '支付类型',
  pay_entry                TINYINT       NULL COMMENT '支付入口',
  type                     TINYINT       NULL COMMENT '交易类型',
  status                   TINYINT       NULL COMMENT '交易状态 1 INIT 2 EXECUTING 3 SUCCESS 4 FAILED 5 CANCEL 6 CLOSE',
  reconciliation_flag      TINYINT       NULL COMMENT '对账标识，1 已对账',
  business_desc            VARCHAR(255)  NULL COMMENT '业务描述',
  transaction_amount       DECIMAL(16,2) NULL COMMENT '交易金额',
  rate                     DECIMAL(10,6) NULL COMMENT '费率',
  service_fee              DECIMAL(16,4) NULL COMMENT '手续费',
  settlement_amount        DECIMAL(16,4) NULL COMMENT '结算金额',
  create_time              DATETIME      NULL,
  update_time              DATETIME      NULL,
  end_time                 DATETIME      NULL COMMENT '交易完成时间',
  PRIMARY KEY (id),
  KEY idx_transaction_number (transaction_number),
  KEY idx_merchant_order (merchant_id, pay_order_number)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '交易流水分表';

DROP TABLE IF EXISTS order_transaction_1;
CREATE TABLE order_transaction_1 LIKE order_transaction_0;

DROP TABLE IF EXISTS auto_rule_record;
CREATE TABLE auto_rule_record (
  id           BIGINT      NOT NULL,
  table_name   VARCHAR(64) NOT NULL COMMENT '逻辑表名',
  table_suffix VARCHAR(32) NOT NULL COMMENT '分表后缀',
  begin_time   DATETIME    NOT NULL COMMENT '起始时间（含）',
  end_time     DATETIME    NOT NULL COMMENT '结束时间',
  PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '分表路由规则';

INSERT INTO auto_rule_record (id, table_name, table_suffix, begin_time, end_time) VALUES
  (1, 'order_transaction', '_0', '2020-01-01 00:00:00', '2027-01-01 00:00:00'),
  (2, 'order_transaction', '_1', '2027-01-01 00:00:00', '2100-01-01 00:00:00');
