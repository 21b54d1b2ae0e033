/*
 * Output component for fade-out messages. It takes its type and family from FadeoutTag, so tag and
 * component agree, and the constructor selects FadeoutRenderer's renderer type.
 */
package com.pa.fw.client.components.fadeout;

import javax.faces.component.UIOutput;

/**
 * The fade-out message container; {@link FadeoutRenderer} writes it.
 */
public class Fadeout extends UIOutput
{
    public static final String COMPONENT_TYPE = FadeoutTag.COMPONENT_TYPE;

    public static final String COMPONENT_FAMILY = FadeoutTag.COMPONENT_FAMILY;

    public static final String DEFAULT_RENDERER = "pa.fadeout.FadeoutRenderer";

    public Fadeout()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }
}
