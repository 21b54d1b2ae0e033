/*
 * Exposes the servlet container's temporary folder, which WebUtils reads from the current web
 * application context, as a Spring bean of type File.
 */
package com.pa.fw.web.utils;

import java.io.File;

import org.springframework.beans.factory.config.AbstractFactoryBean;

public class WebContainerTemporaryFolderLocationFactoryBean extends AbstractFactoryBean<File> 
{

    @Override
    protected File createInstance() throws Exception {
        return WebUtils.getContainerTemporaryFolder();
    }

    @Override
    public Class<File> getObjectType() {
        return File.class;
    }

}
