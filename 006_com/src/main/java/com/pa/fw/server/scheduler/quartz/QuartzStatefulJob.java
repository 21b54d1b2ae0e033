package com.pa.fw.server.scheduler.quartz;

import org.quartz.StatefulJob;

/**
 * This implementation of StatefulJob forces Quartz to execute one instance of the Job on each revolution
 */
public class QuartzStatefulJob extends QuartzJob implements StatefulJob {}
