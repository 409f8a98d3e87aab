package com.brivitra.paytransaction.base.web;

// Nothing in this service uses Redis: an empty placeholder kept only for AppConfig's @Import.
public class RedisConfig {
}
