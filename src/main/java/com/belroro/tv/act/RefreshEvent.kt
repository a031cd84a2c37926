/*
 * Carries no data; posting one tells RecordAct to reload its records.
 */
package com.belroro.tv.act

class RefreshEvent
