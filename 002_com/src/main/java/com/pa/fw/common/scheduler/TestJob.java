/*
 * Prints one run to standard output: the job name, the "testAtt" entry of the execution map, the
 * trigger's cron summary, its next, previous, start and current fire times, then the whole map.
 */
package com.pa.fw.common.scheduler;

public class TestJob extends AbstractJob {

	private static final long serialVersionUID = 5594938206700405436L;

	@Override
	public void execute(JobExecutionMap map) {
		System.out.println("Running job: " + this.getName());
		System.out.println("attribute: " + map.get("testAtt"));
		System.out.println("expression: " + getJobDetails().getCronExpressionSummary());
		System.out.println("next fire: " + getJobDetails().getNextFireTime());
		System.out.println("prv fire: " + getJobDetails().getPreviousFireTime());
		System.out.println("start fire: " + getJobDetails().getStartTime());
		System.out.println("fire: " + getJobDetails().getFireTime());
		System.out.println(map);
	}

	

}
