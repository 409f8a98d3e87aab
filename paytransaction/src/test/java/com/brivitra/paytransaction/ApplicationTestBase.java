/*
 * Shared base for integration tests. It boots the full application on the test profile together
 * with EventCapture, whose consumer beans record each event the service publishes in static lists.
 * Tests drive endpoints through MockMvc with post or postRaw and read rows directly from both
 * order shards. They poll with await or awaitEvent because events arrive on consumer threads after
 * the request has returned. The lists are never cleared in this code, so a test must match on a
 * transaction number unique to itself.
 */
package com.brivitra.paytransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.paytransaction.base.main.PayTransactionApplication;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionBillDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionCallbackDTO;
import com.brivitra.paytransaction.pay.mvc.service.dto.TransactionMQDTO;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionBillEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionCallbackEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionEventProvider;
import com.brivitra.paytransaction.pay.mvc.service.event.TransactionSyncESEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.config.EnableTransactionBillEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.config.EnableTransactionCallbackEventConsumer;
import com.brivitra.paytransaction.pay.mvc.service.event.config.EnableTransactionSyncESEventConsumer;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;


/**
 * Starts the whole application once (MariaDB, RocketMQ and the stand-in pay channel must be up:
 * scripts/services.sh test does that) and receives the service's outgoing events through the brivitra
 * consumer annotations, as another service would.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = {PayTransactionApplication.class, ApplicationTestBase.EventCapture.class},
        properties = "spring.profiles.active=test")
@AutoConfigureMockMvc
public abstract class ApplicationTestBase {

    // These lists are copy-on-write because consumer threads append while test threads stream over
    // them. They are static so the bean lambdas inside EventCapture and the tests share the same
    // lists.
    protected static final List<TransactionMQDTO> SYNC_ES_EVENTS = new CopyOnWriteArrayList<>();
    protected static final List<TransactionCallbackDTO> CALLBACK_EVENTS = new CopyOnWriteArrayList<>();
    protected static final List<TransactionBillDTO> BILL_EVENTS = new CopyOnWriteArrayList<>();

    @Autowired
    protected MockMvc mockMvc;

    /** The real provider, watched to see what the service publishes with a delay. */
    @SpyBean
    protected TransactionEventProvider eventProvider;

    // The qualifier is needed because DruidConfig marks the default pool @Primary; without it,
    // injection would get the default database instead of the order shards.
    @Autowired
    @Qualifier("orderDataSource")
    private DataSource orderDataSource;

    // Each annotation subscribes under its own test group name, so these consumers receive the
    // service's events apart from any other group.
    @EnableTransactionSyncESEventConsumer(groupName = "GID_TEST_SYNC_ES")
    @EnableTransactionCallbackEventConsumer(groupName = "GID_TEST_CALLBACK")
    @EnableTransactionBillEventConsumer(groupName = "GID_TEST_BILL")
    public static class EventCapture {
        @Bean
        TransactionSyncESEventConsumer transactionSyncESEventConsumerFactory() {
            // Records every sync event as it is delivered and never throws.
            return SYNC_ES_EVENTS::add;
        }

        /** Fails the first delivery of an event for merchant -1, to see the runner leave it for redelivery. */
        @Bean
        TransactionCallbackEventConsumer transactionCallbackEventConsumerFactory() {
            // The event is recorded before the check. On the first delivery for a merchant -1
            // number, the count is 1 and the throw follows. On the redelivery, the count is 2 and
            // the method returns normally. Events for other merchants never throw.
            return event -> {
                CALLBACK_EVENTS.add(event);
                if (Long.valueOf(-1).equals(event.getMerchantId())
                        && CALLBACK_EVENTS.stream().filter(e -> e.getTransactionNumber().equals(event.getTransactionNumber())).count() == 1) {
                    throw new IllegalStateException("first delivery fails");
                }
            };
        }

        @Bean
        TransactionBillEventConsumer transactionBillEventConsumerFactory() {
            return BILL_EVENTS::add;
        }
    }

    // Returns the response text whatever the HTTP status, since no status expectation is set.
    protected String postRaw(String path, String body) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON_UTF8).content(body))
                .andReturn().getResponse().getContentAsString();
    }

    protected JSONObject post(String path, Object body) throws Exception {
        // A String body is sent unchanged, so callers can pass ready JSON; any other object is
        // first serialized with fastjson.
        return JSON.parseObject(postRaw(path, body instanceof String ? (String) body : JSON.toJSONString(body)));
    }

    /** The transaction row of that type whose column has that value, whichever shard holds it. */
    protected Map<String, Object> row(String column, String value, int type) {
        // The column is a fixed column name written in test code. The value and type are bound
        // parameters and are listed twice because the WHERE clause appears once for each shard.
        String where = " WHERE " + column + " = ? AND type = ?";
        // Both shards are searched, so the caller need not know which one holds the row.
        // queryForMap throws when no row, or more than one row, matches across them.
        return new JdbcTemplate(orderDataSource).queryForMap("SELECT * FROM order_transaction_0" + where
                + " UNION ALL SELECT * FROM order_transaction_1" + where, value, type, value, type);
    }

    protected int status(String transactionNumber, int type) {
        // The value is cast through Number so the test does not depend on the driver's Java type
        // for the column; a stored 3 gives 3, which is SUCCESS's code.
        return ((Number) row("transaction_number", transactionNumber, type).get("status")).intValue();
    }

    /** Reads the probe every 100 ms, for 30 s at the most, until its value is done; gives the last value. */
    protected static <T> T await(Supplier<T> probe, Predicate<T> done) throws InterruptedException {
        // The probe is read once before the loop, so a value that is already done returns without
        // sleeping. When the limit of 300 × 100 ms is reached, the last value is returned without
        // any error, so callers must check it themselves.
        T value = probe.get();
        for (int i = 0; i < 300 && !done.test(value); i++) {
            Thread.sleep(100);
            value = probe.get();
        }
        return value;
    }

    protected static <T> T awaitEvent(List<T> events, Predicate<T> match) throws InterruptedException {
        // Each poll searches the whole current list for the first match. An Optional that is still
        // empty at the end becomes an AssertionError that lists every event seen.
        return await(() -> events.stream().filter(match).findFirst(), Optional::isPresent)
                .orElseThrow(() -> new AssertionError("no such event within 30 s: " + events));
    }
}
