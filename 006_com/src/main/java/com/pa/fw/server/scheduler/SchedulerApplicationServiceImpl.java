/*
 * Implements the scheduler service by delegating each call to the BaseScheduler injected through
 * setScheduler. Calls that create or reschedule a job first encrypt the admin taken from the
 * UserContext. For new jobs, the encrypted id is put into the job's context under
 * QuartzJob.ADMIN_INFO_KEY; for rescheduling, it is passed as an argument. Scheduler exceptions
 * are caught and handed to GeneralSchedulerException.handleException together with the user
 * context, the job name where there is one, and the logger. If that call returns, the method
 * returns its default: null, false, or nothing.
 */
package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.scheduler.exceptions.GeneralSchedulerException;
import com.pa.fw.common.scheduler.exceptions.JobDeletionException;
import com.pa.fw.server.context.TLVByAdminHintUserContextFactoryImpl;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.scheduler.quartz.QuartzJob;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to handle scheduling jobs at a particular time or recurring schedule.
 *
 */
public class SchedulerApplicationServiceImpl	extends BaseApplicationService implements SchedulerApplicationService {

	/**
	 * Every method calls this field, so it must be set before the service is used.
	 */
	private BaseScheduler scheduler;
	
	
	public BaseScheduler getScheduler() {
		return scheduler;
	}


	public void setScheduler(BaseScheduler scheduler) {
		this.scheduler = scheduler;
	}


	/**
	 * Schedules a single job with a trigger.
	 * 
	 * @param jobName
	 *            The name the job should have
	 * @param jobGroup
	 *            The name of the group the job belongs to
	 * @param jobClass
	 *            The class that implements running the job
	 * @param context
	 *            The context associates with the job
	 * @param trigger
	 *            The trigger used to run the job
	 * @return The date at which the job is scheduled to run
	 */
	@Override
	public Date scheduleJob(String jobName, String jobGroup,  Class<? extends AbstractJob> jobClass, JobExecutionMap context, SchedulerTrigger trigger,  UserContext userContext) {
		// Stays null when the scheduler throws and handleException returns, so callers must cope
		// with a null date.
		Date date = null;
		try {
			// add admin auth info
			String encryptedAdminId = TLVByAdminHintUserContextFactoryImpl.encryptAdminId(userContext.getAdmin());
			// Writes into the context map the caller passed in, so that same object carries the
			// admin entry once the call returns.
			context.put(QuartzJob.ADMIN_INFO_KEY, encryptedAdminId);
			date = scheduler.scheduleJob(jobName, jobGroup, jobClass, context, trigger); 
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, trigger);
		}
		return date;
	}

	/**
	 * Completely overrides an existing job's details and schedules it using a
	 * new trigger.
	 * 
	 * @param jobName
	 *            The name of the job to reschedule
	 * @param jobGroup
	 *            The name of the group the job belongs to
	 * @param newTrigger
	 *            The new trigger to run the job with
	 * @return The date at which the job is scheduled to run
	 */
	@Override
	public Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger newTrigger, UserContext userContext) {
		Date date = null;
		try {
			String encryptedAdminId = TLVByAdminHintUserContextFactoryImpl.encryptAdminId(userContext.getAdmin());
			// The job already exists and no context is passed in, so the admin id travels as a
			// separate argument instead of a context entry.
			date = scheduler.rescheduleJob(jobName, jobGroup, newTrigger, encryptedAdminId);
		} catch (GeneralSchedulerException e) {
			// Only the two trigger-based methods pass their trigger to handleException; the other
			// methods pass null there.
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, newTrigger);
		}

		return date;
	}

	/**
	 * Deletes an existing job.
	 * 
	 * @param jobName
	 *            The name of the job to delete
	 * @param jobGroup
	 *            The name of the group the job belongs to
	 */
	@Override
	public boolean deleteJob(String jobName, String jobGroup,  UserContext userContext) {
		// False covers two cases: the scheduler reports that nothing was deleted, or the scheduler
		// threw and handleException returned.
		boolean deleteSucceded = false;
		try {
			deleteSucceded = scheduler.deleteJob(jobName, jobGroup);
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
		return deleteSucceded;
	}
	
	/**
	 * Deletes all jobs for a group. 
	 * 
	 * @param jobGroup
	 *            The name of the group the jobs belong to
	 */
	@Override
	public void deleteAllJobsByGroup(String jobGroup, UserContext userContext) {
		// Goes through this service's getJobNames, so a listing failure is handled there and
		// yields null; the check below then treats null as a group with no jobs.
		List<String> jobNames = getJobNames(jobGroup, userContext);
		if (jobNames != null && !jobNames.isEmpty()) {
			for (String jobName : jobNames) {
				try {
					// The boolean result is ignored. A deletion failure for one name is handled
					// without a job name, and if handleException returns, the loop carries on with
					// the remaining names.
					scheduler.deleteJob(jobName, jobGroup);
				} catch (JobDeletionException ex) {
					GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
				}
			}
		}
	}

	/**
	 * pauseJob
	 * @see org.quartz.Scheduler
	 * @param jobName
	 * @param jobGroup
	 */
	@Override
  public void pauseJob(String jobName, String jobGroup,  UserContext userContext) {
		try {
	  	scheduler.pauseJob(jobName, jobGroup);
  	} catch (GeneralSchedulerException e) {
  		GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
  	}
  }


	/**
	 * resumeJob
	 * @see org.quartz.Scheduler
	 * @param jobName
	 * @param jobGroup
	 */
	@Override
  public void resumeJob(String jobName, String jobGroup,  UserContext userContext) {
	  try {
	  	scheduler.resumeJob(jobName, jobGroup);
  	} catch (GeneralSchedulerException e) {
  		GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
  	}
  }


	@Override
  public List<String> getJobNames(String jobGroup,  UserContext userContext) {
		// Remains null when listing fails, which deleteAllJobsByGroup relies on.
		List<String> jobNames = null;
	  try {
	  	jobNames = scheduler.getJobNames(jobGroup);
  	} catch (GeneralSchedulerException e) {
  		GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), null, logger, null);
  	}
  	return jobNames;
  }


	@Override
  public JobDetails getJobDetails(String jobName, String jobGroup,  UserContext userContext) {
		JobDetails jobDetails = null;
		try {
	    jobDetails = scheduler.getJobDetails(jobName, jobGroup);
    } catch (GeneralSchedulerException e) {
    	GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
    }
    return jobDetails;
  }

	@Override
  public Map<String, JobDetails> getJobsDetails(String jobGroup,  UserContext userContext) {
		Map<String, JobDetails> jobDetailsMap = null;
	  try { 
	  	jobDetailsMap = scheduler.getJobsDetails(jobGroup); 
  	} catch (GeneralSchedulerException e) {
  		GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), null, logger, null);
  	}
  	return jobDetailsMap;
  }

	@Override
  public boolean isJobExist(String jobName, String jobGroup,  UserContext userContext) {
	  try {
	  	return scheduler.isJobExist(jobName, jobGroup);
  	} catch (GeneralSchedulerException e) {
  		GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
  		// A scheduler error therefore looks the same to the caller as a job that does not exist.
  		return false;
  	}
  }

	@Override
	public boolean isRunning(UserContext userContext) {
		// Starts as false, so a failed query reports the scheduler as not running.
		boolean isRunning = false;
		try {
			isRunning = scheduler.isRunning();
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
		}
		return isRunning;
	}


	@Override
  public void shutdown(UserContext userContext) {
	  try {
	  	scheduler.shutdown();
    } catch (GeneralSchedulerException ex) {
    	GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
    }
  }

	@Override
  public void standBy(UserContext userContext) {
	  try {
	  	scheduler.standBy();
    } catch (GeneralSchedulerException ex) {
    	GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
    }
  }


	@Override
  public void start(UserContext userContext) {
	  try {
	  	scheduler.start();
    } catch (GeneralSchedulerException ex) {
    	GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
    }
  }

	@Override
	public boolean isInStandByMode(UserContext userContext) {
		// Starts as false, so a failed query reports the scheduler as not in standby.
		boolean isInStandByMode = false;
		try {
			isInStandByMode = scheduler.isInStandByMode();
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), null, logger, null);
		}
		return isInStandByMode;
	}

	/**
	 * Gets jobDetails of a new job
	 * @param jobName
	 * @return JobDetails
	 */
	@Override
  public JobDetails getRunNowJobDetails(String jobName, UserContext userContext) {
		JobDetails jobDetails = null;
		try {
			// The one-argument form leaves the group choice to the scheduler, matching the
			// runNowJob overload that takes no group.
			jobDetails = scheduler.getRunNowJobDetails(jobName);
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
		return jobDetails;
  }

	@Override
  public JobDetails getRunNowJobDetails(String jobName, String groupName, UserContext userContext) {
		JobDetails jobDetails = null;
		try {
			jobDetails = scheduler.getRunNowJobDetails(jobName, groupName);
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
		return jobDetails;
  }


	@Override
  public void interruptJob(final String jobName, final String groupName,  UserContext userContext) {
		try {
			scheduler.interruptJob(jobName, groupName);
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
	}


	@Override
  public void interruptRunNowJob(final String jobName, UserContext userContext) {
		try {
			scheduler.interruptRunNowJob(jobName);
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
	}


	@Override
  public void interruptRunNowJob(final String jobName, final String groupName, UserContext userContext) {
		try {
			scheduler.interruptRunNowJob(jobName, groupName);
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
  }

	
	@Override
  public boolean isJobCurrentlyExecuting(final String jobName, final String groupName, UserContext userContext){
		try {
			return scheduler.isJobCurrentlyExecuting(jobName, groupName);
		} catch (GeneralSchedulerException ex) {
			GeneralSchedulerException.handleException(ex, userContext, new HashMap<String,Object>(), jobName, logger, null);
			// As in isJobExist, a failed check reads as "not executing".
			return false;
		}
	}

	/* (non-Javadoc)
   * @see com.pa.fw.server.scheduler.SchedulerApplicationService#runNowJob(java.lang.String, java.lang.String, java.lang.Class, com.pa.fw.common.scheduler.JobExecutionMap, com.pa.fw.common.context.UserContext)
   */
	@Override
  public void runNowJob(String jobName, String groupName, Class<? extends AbstractJob> jobClass,
      JobExecutionMap context, UserContext userContext) {
		try {
			// add admin auth info
			String encryptedAdminId = TLVByAdminHintUserContextFactoryImpl.encryptAdminId(userContext.getAdmin());
			// Stamps the admin id exactly as scheduleJob does, before the job is handed to the
			// scheduler.
			context.put(QuartzJob.ADMIN_INFO_KEY, encryptedAdminId);
	    scheduler.runNowJob(jobName, groupName, jobClass, context);
    } catch (GeneralSchedulerException e) {
    	GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
    }
  }

	@Override
	public void runNowJob(String jobName, String groupName, UserContext userContext) {
		try {
			// No context is passed for an existing job, so no admin id is added on this path.
			scheduler.runNowJob(jobName, groupName);
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
	}

	@Override
	public void runNowJob(String jobName, Class<? extends AbstractJob> jobClass,
	    JobExecutionMap context, UserContext userContext) {
		try {
			// add admin auth info
			String encryptedAdminId = TLVByAdminHintUserContextFactoryImpl.encryptAdminId(userContext.getAdmin());
			// Same admin stamping as the other new-job paths; the caller's context map is modified
			// here as well.
			context.put(QuartzJob.ADMIN_INFO_KEY, encryptedAdminId);
			scheduler.runNowJob(jobName, jobClass, context);
		} catch (GeneralSchedulerException e) {
			GeneralSchedulerException.handleException(e, userContext, new HashMap<String,Object>(), jobName, logger, null);
		}
	}
}
