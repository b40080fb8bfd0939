/*
 * Holds four fixed JSON texts as public string constants shaped like withdrawal replies: an order
 * result wrapped under an "order" key, an identity-check hint, a bare order record and a list of
 * network settings. Nothing here parses them, so each constant must be read with a type whose
 * fields match its keys. The first and third constants carry the same order fields. A change to
 * the field names in one usually needs the same change in the other, or the two samples stop
 * describing one record shape.
 */
package com.evdatro.android.crypto.domain.repo.impl;

/**
 * Has only static constants and no state or behaviour. Each value is a constant expression of
 * joined string literals, so it is complete as soon as the class is loaded.
 */
public class JsonTest {
    /**
     * Puts the order fields one level down, under "order", with status "Failed". The amounts add
     * up: 0.1 sent equals 0.09 expected received plus a 0.01 expected fee, and the actual received
     * amount and actual fee repeat the expected ones.
     */
    public static final String applyWithdrawResult = "{\n" +
            "  \"order\": {\n" +
            "    \"address\": \"0xfsfgfgsadhkjfhkghkafdgfg\",\n" +
            "    \"amount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.10000000\n" +
            "    },\n" +
            "    \"expectedReceivedAmount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.09000000\n" +
            "    },\n" +
            "    \"expectedWithdrawFee\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.01000000\n" +
            "    },\n" +
            "    \"network\": \"BTC\",\n" +
            "    \"actualReceivedAmount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.09000000\n" +
            "    },\n" +
            "    \"actualWithdrawFee\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.01000000\n" +
            "    },\n" +
            "    \"createdTime\": 1617934733663,\n" +
            "    \"status\": \"Failed\",\n" +
            "    \"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "    \"memberId\": \"123\"\n" +
            "  }\n" +
            "}";
    /**
     * Nests everything in an "identifyHint" object holding one entry in identifyMethods, PASSWORD,
     * and retryTimes 0. The ticket string is taken as given and nothing here reads it.
     */
    public static final String applyWithdrawIdentify = "{\n" +
            "  \"identifyHint\": {\n" +
            "    \"identifyTicket\": \"d3298bbaf99dd9d170041bb4f41590672e8a0249a4276dc04303cad8b3b8712a\",\n" +
            "    \"identifyMethods\": [\n" +
            "      {\n" +
            "        \"method\": \"PASSWORD\"\n" +
            "      }\n" +
            "    ],\n" +
            "    \"retryTimes\": 0\n" +
            "  }\n" +
            "}";
    /**
     * Has the same fields and amounts as the order inside applyWithdrawResult, but at the top
     * level, with status "Pending" instead of "Failed".
     */
    public static final String withdrawOrderInfo = "{\n" +
            "    \"address\": \"0xfsfgfgsadhkjfhkghkafdgfg\",\n" +
            "    \"amount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.10000000\n" +
            "    },\n" +
            "    \"expectedReceivedAmount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.09000000\n" +
            "    },\n" +
            "    \"expectedWithdrawFee\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.01000000\n" +
            "    },\n" +
            "    \"network\": \"BTC\",\n" +
            "    \"actualReceivedAmount\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.09000000\n" +
            "    },\n" +
            "    \"actualWithdrawFee\": {\n" +
            "      \"currency\": \"BTC\",\n" +
            "      \"amount\": 0.01000000\n" +
            "    },\n" +
            "    \"createdTime\": 1617934733663,\n" +
            "    \"status\": \"Pending\",\n" +
            "    \"txid\": \"c2f3e885-536f-41de-9275-4aa236adcf00\",\n" +
            "    \"memberId\": \"123\"\n" +
            "  }";
    /**
     * Lists two entries in a tab-indented "networks" array. In both entries the minimum is ten
     * times the fee: a fee of 1.0E-6 against a minimum of 1.0E-5, and a fee of 5.0 against a
     * minimum of 50.0. The exponent forms are valid JSON numbers.
     */
    public static final String network = "{\n" +
            "\t\"networks\": [{\n" +
            "\t\t\"network\": \"BTC\",\n" +
            "\t\t\"name\": \"BTC\",\n" +
            "\t\t\"addressRegex\": \"1111\",\n" +
            "\t\t\"digit\": 6,\n" +
            "\t\t\"withdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 1.0E-6\n" +
            "\t\t},\n" +
            "\t\t\"withdrawMin\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 1.0E-5\n" +
            "\t\t}\n" +
            "\t}, {\n" +
            "\t\t\"network\": \"ETH\",\n" +
            "\t\t\"name\": \"BNB\",\n" +
            "\t\t\"addressRegex\": \"1111\",\n" +
            "\t\t\"digit\": 6,\n" +
            "\t\t\"withdrawFee\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 5.0\n" +
            "\t\t},\n" +
            "\t\t\"withdrawMin\": {\n" +
            "\t\t\t\"currency\": \"BTC\",\n" +
            "\t\t\t\"amount\": 50.0\n" +
            "\t\t}\n" +
            "\t}]\n" +
            "}";
}
