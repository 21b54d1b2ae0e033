/*
 * Builds an iText Image for img elements and for names the factory maps to "img". The expected
 * order is to put "imageSource", and optionally "imageHeight" and "imageWidth", straight into
 * getFormattings(), then call createElement to resolve the source and scale the image. Only after
 * that does addAttribute work: here it styles the existing image instead of storing values, and
 * before createElement it is rejected with an error log. The two createImageFrom helpers load an
 * image without scaling or storing it.
 */
package com.pa.fw.client.pdf.translate;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.pa.fw.client.FacesUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * a special element translator which is meant to translate and create the itext image element.
 */
public class PDFImageTranslator extends PDFElementBaseTranslator
{
    public static String ELEMENT_TYPE = "Image";

    private static Logger logger = Logger.getLogger(PDFImageTranslator.class);


    @Override
    public Element createElement()
    {
        // Read from the map because this class's addAttribute does not store values there; the
        // value must be a String.
        String imageSource = (String) getFormattings().get("imageSource");
        if (imageSource == null)
        {
            logger.error("Image element can't be created. You must first place the image source path in the formatting map as a String with the key 'imageSource'.");
            return null;
        }

        Image img = createImage(imageSource);
        // Stored even when null, so a failed load leaves getElement returning null and later
        // addAttribute calls are rejected.
        setElement(img);

        //return the current image element
        return img;
    }

    @Override
    public Image getElement()
    {
        // Narrows the stored element; anything other than an Image set through setElement throws
        // ClassCastException here.
        return (Image) super.getElement();
    }

    /**
     * create the image element which wrap a given resource.
     * @param imageSource an image path to be translated into resource using FacesUtils
     * @return the image, or null if it can't be created
     */
    public Image createImage(String imageSource)
    {
        try
        {
            // The path is first resolved through FacesUtils. Only when that gives null is the text
            // parsed as an absolute URL, and a malformed one is logged and yields null.
            URL url = FacesUtils.getResource(imageSource);
            if (url == null) {
                //maybe the given path does not represents a facesUtils resource
                //try seeing if the url is a valid remote url
                url = new URL(imageSource);
            }

            Image img = Image.getInstance(url);

            // Height and width scale independently, so giving both sets an exact box: "100" and
            // "200" give 200 by 100 points whatever the source ratio. A non-numeric value throws
            // NumberFormatException, which is not caught here.
            String imageHeight = (String)getFormattings().get("imageHeight");
            if (StringUtils.hasValue(imageHeight))
                img.scaleAbsoluteHeight(Float.valueOf(imageHeight));

            String imageWidth = (String)getFormattings().get("imageWidth");
            if (StringUtils.hasValue(imageWidth))
                img.scaleAbsoluteWidth(Float.valueOf(imageWidth));

            return img;
        }
        catch (BadElementException bee)
        {
            logger.error("can't create image from url " + imageSource , bee);
        }
        catch (MalformedURLException mue)
        {
            logger.error("can't create image from url " + imageSource , mue);
        }
        catch (IOException ioe)
        {
            logger.error("can't create image from url " + imageSource , ioe);
        }

        return null;
    }

    /**
     * Loads directly from a URL without applying stored sizes or storing the result; on failure it
     * logs and returns null.
     */
    public Image createImageFromURL(URL imageURL)
    {
        Image img = null;
        try
        {
            img = Image.getInstance(imageURL);
        }
        catch (BadElementException bee)
        {
            logger.error("can't create image from url" + imageURL, bee);
        }
        catch (MalformedURLException mue)
        {
            logger.error("can't create image from url" + imageURL, mue);
        }
        catch (IOException ioe)
        {
            logger.error("can't create image from url" + imageURL, ioe);
        }

        return img;
    }

    /**
     * Works like createImageFromURL, but hands the raw path or URL text to Image.getInstance.
     */
    public Image createImageFromSourcePath(String imageSourcePath)
    {
        Image img = null;
        try
        {
            img = Image.getInstance(imageSourcePath);
        }
        catch (BadElementException bee)
        {
            logger.error("can't create image from path " + imageSourcePath, bee);
        }
        catch (MalformedURLException mue)
        {
            logger.error("can't create image from path " + imageSourcePath, mue);
        }
        catch (IOException ioe)
        {
            logger.error("can't create image from path " + imageSourcePath, ioe);
        }

        return img;
    }

    @Override
    public void addAttribute(String attributeName, Object attributeValue)
    {
        Image img = getElement();

        if (img == null)
        {
            logger.error("can't add attribute, image element is null. name='" + attributeName + "' value='" + attributeValue + "'");
            return;
        }

        // A null value throws NullPointerException here; names and values that match no branch are
        // ignored.
        String attrValue = attributeValue.toString();

        if (attributeName.equals("align"))
        {
            if (attrValue.equals("left"))
            {
                img.setAlignment(Image.ALIGN_LEFT);
            }
            else if (attrValue.equals("right"))
            {
                img.setAlignment(Image.ALIGN_RIGHT);
            }
            else if (attrValue.equals("center"))
            {
                img.setAlignment(Image.ALIGN_CENTER);
            }
        }
        else if (attributeName.equals("class"))
        {
            // Only the "alignCenter" class changes alignment; other classes are ignored.
            if (attrValue.equals("alignCenter"))
            {
                img.setAlignment(Image.ALIGN_CENTER);
            }
        }
        else if (attributeName.equals("width"))
        {
            // An empty width leaves the size unchanged. A value such as "150" scales the width to
            // 150 points, replacing any imageWidth applied in createImage.
            if (StringUtils.hasValue(attrValue))
                img.scaleAbsoluteWidth(Float.valueOf(attrValue));
        }
        else if (attributeName.equals("height"))
        {
            if (StringUtils.hasValue(attrValue))
                img.scaleAbsoluteHeight(Float.valueOf(attrValue));
        }
    }

    /**
     * an elemnt can't be added to an image
     * @param itextElement
     */
    @Override
    public void addElement(Element itextElement)
    {
        if (logger.isDebugEnabled())
            logger.debug("unsupported action. can't add the elements to an image.");
    }
}
