package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.text.ParseException;

import org.quartz.CronTrigger;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.springframework.util.StringUtils;

/**
 * SDSimpleCronTriggerFactory to handle spring DI of jobs trigger. It applies the injected misfire
 * instruction name to the cron triggers it creates.
 */
public class SDSimpleCronTriggerFactory extends SimpleCronTriggerFactory
{
    /**
     * Getter method for field misfireInstructionName. <br>
     * 
     * @return returns misfireInstructionName.
     */
    public String getMisfireInstructionName()
    {
        return misfireInstructionName;
    }

    /**
     * Setter method for field misfireInstructionName. <br>
     * 
     * @param misfireInstructionName The misfireInstructionName to set.
     */
    public void setMisfireInstructionName(String misfireInstructionName)
    {
        this.misfireInstructionName = misfireInstructionName;
    }

    private String misfireInstructionName;

    /**
     * This method will resolve Spring DI of Misfire Policy to a quartz misfire instruction value
     * 
     * @param misfirePolicy
     * @return policy mapped to a quartz misfire instruction value
     */
    private int resolveMisfirePolicy(String misfirePolicy)
    {
        // A null or empty name leaves 0, the smart-policy value.
        int policy = 0;
        if (StringUtils.hasLength(misfirePolicy))
        {
            // valueOf throws IllegalArgumentException for a name matching no constant, so an
            // unknown name fails trigger creation instead of falling back to the default.
            switch (MisfireInstructionsEnum.valueOf(misfirePolicy.toUpperCase()))
            {
                case MISFIRE_INSTRUCTION_DO_NOTHING:
                    policy = MisfireInstructionsEnum.MISFIRE_INSTRUCTION_DO_NOTHING.getRealPolicy();
                    break;
                case MISFIRE_INSTRUCTION_FIRE_ONCE_NOW:
                    policy = MisfireInstructionsEnum.MISFIRE_INSTRUCTION_FIRE_ONCE_NOW
                            .getRealPolicy();
                    break;
                case MISFIRE_INSTRUCTION_SMART_POLICY:
                    policy = MisfireInstructionsEnum.MISFIRE_INSTRUCTION_SMART_POLICY
                            .getRealPolicy();
                    break;
                // Reached only if a constant is added without its own case here. It gives the same
                // value as an empty name.
                default:
                    // default is SMART_POLICY
                    policy = MisfireInstructionsEnum.MISFIRE_INSTRUCTION_SMART_POLICY
                            .getRealPolicy();
                    break;
            }
        }

        return policy;
    }

    @Override
    public CronTrigger createCronTrigger(String jobName, String jobGroup, SchedulerTrigger trigger)
            throws ParseException
    {
        CronTrigger ct = super.createCronTrigger(jobName, jobGroup, trigger);
        // Assumes the superclass returns a CronTriggerImpl; any other CronTrigger type throws
        // ClassCastException.
        CronTriggerImpl ctImpl = (CronTriggerImpl)ct;
        String misfirePolicy = getMisfireInstructionName();
        // Set after super builds the trigger, so it replaces any misfire instruction the
        // superclass set.
        ctImpl.setMisfireInstruction(resolveMisfirePolicy(misfirePolicy));
        return ctImpl;
    }

}
