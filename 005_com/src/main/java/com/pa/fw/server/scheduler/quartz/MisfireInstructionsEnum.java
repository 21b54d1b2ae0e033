/*
 * Names three misfire policies whose constants each return a fixed integer code from
 * getRealPolicy: 0 for smart policy, 1 for fire once now and 2 for do nothing.
 */
package com.pa.fw.server.scheduler.quartz;

public enum MisfireInstructionsEnum
{
    MISFIRE_INSTRUCTION_SMART_POLICY
    {
        @Override
        public int getRealPolicy()
        {
            return 0;
        }
    },
    MISFIRE_INSTRUCTION_FIRE_ONCE_NOW
    {
        @Override
        public int getRealPolicy()
        {
            return 1;
        }
    },
    MISFIRE_INSTRUCTION_DO_NOTHING
    {
        @Override
        public int getRealPolicy()
        {
            return 2;
        }
    };

    public abstract int getRealPolicy();

}
