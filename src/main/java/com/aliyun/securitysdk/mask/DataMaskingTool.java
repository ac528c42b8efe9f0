package com.aliyun.securitysdk.mask;

import com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException;
import com.aliyun.securitysdk.mask.exception.ValidationNotSupportedException;

/**
 * Data masking tool.
 * DataMaskingTool.mask masks the sensitive data in the given input.
 */

public interface DataMaskingTool {

    /**
     * With given text and data type, method returns masked text.
     * @param dataType The data type of the text.
     * @param scenario The scenario.
     *                 Used to help determine how
     *                 much a field should be masked
     * @param text The input text that need to be masked.
     * @return The masked text.
     */
    String mask(DataType dataType, Scenario scenario, String text);

    /**
     * With given text, data type and scenario, method returns masked text.
     * @param dataType The data type of the text.
     * @param scenario The scenario.
     *                 Used to help determine how
     *                 much a field should be masked
     * @param text The input text that need to be masked.
     * @param canFull Whether the number of masks can be unlimited,
     *                for some data types, unlimited masks are not allowed.
     * @throws com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException The text cannot be complete text.
     * @return The masked text.
     */
    String mask(DataType dataType, Scenario scenario, String text, boolean canFull)
            throws CompleteTextNotAllowedException;

    /**
     * With given text and configuration, method returns masked text.
     *
     * @param text The text that need to be masked
     * @param config The Data Mask Configuration
     *               Need to specify data type, scenario and whether the number of masks can be unlimited
     * @throws com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException The text cannot be complete text.
     * @throws com.aliyun.securitysdk.mask.exception.ValidationNotSupportedException Validation is not supported.
     * @return The masked text.
     */
    String mask(String text, DataMaskConfiguration config)
            throws CompleteTextNotAllowedException, ValidationNotSupportedException;
}
