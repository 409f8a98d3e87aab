-- Default database: pay channels and the merchants' channel configuration.
-- Loading it again gives a fresh state.
CREATE DATABASE IF NOT EXISTS paytransaction DEFAULT CHARSET utf8mb4;
USE paytransaction;

DROP TABLE IF EXISTS auto_pay_channel;
CREATE TABLE auto_pay_channel (
  id          INT         NOT NULL COMMENT '支付渠道ID',
  server_name VARCHAR(64) NOT NULL COMMENT '渠道服务名（Ribbon 服务 ID）',
  PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '支付渠道';

-- The default channels of DefaultPayChannel: entry 0 -> 1, 1 -> 4, 3 -> 10, 5 -> 13.
INSERT INTO auto_pay_channel (id, server_name) VALUES
  (1, 'qrcodepay'),
  (4, 'qrcodepay'),
  (10, 'qrcodepay'),
  (13, 'qrcodepay');

DROP TABLE IF EXISTS auto_pay_merchant_conf;
CREATE TABLE auto_pay_merchant_conf (
  id             BIGINT  NOT NULL AUTO_INCREMENT,
  merchant_id    BIGINT  NOT NULL COMMENT '商户ID',
  pay_entry      TINYINT NOT NULL COMMENT '支付入口',
  pay_type       TINYINT NOT NULL COMMENT '支付类型',
  pay_channel_id INT     NOT NULL COMMENT '支付渠道ID',
  PRIMARY KEY (id),
  KEY idx_merchant (merchant_id, pay_entry, pay_type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '商户支付渠道配置';

-- Merchant 2 routes entry 0 / type 1 to channel 10; merchant 1 has no configuration.
INSERT INTO auto_pay_merchant_conf (merchant_id, pay_entry, pay_type, pay_channel_id) VALUES
  (2, 0, 1, 10);
