package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

import android.content.Context;
import android.os.Bundle;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;

import java.util.Map;

import lombok.SneakyThrows;

/**
 * This is the abstract class that has to be used for implementing any type of
 * profile section.
 */
public abstract class ProfileSectionHandler {
    /**
     * Reason text for a missing key. For example, key "ssid" gives "Mandatory Parameter ssid is
     * missing".
     */
    private static final String FORMAT_PARAMETER_IS_MISSING = "Mandatory Parameter %s is missing";

    /**
     * Supplies the package name for every Result created here.
     */
    protected Context context;

    public ProfileSectionHandler(Context context) {
        this.context = context;
    }

    /**
     * This method has to be implemented by all sectionhandlers and gets called
     * whenever a system profile section has to be processed.
     *
     * @param profileSection The profile section that has to be handled
     */
    public abstract void handleProfileSection(ProfileSection profileSection);

    /**
     * Mandatory parameters contain values that are needed to configure profile
     * sections or restrictions. This method checks whether a mandatory parameter
     * with this key isincluded in the profile section.
     *
     * @param profileSection The profile section that should contain the parameter
     * @param key            The key that should be checked
     * @return the parameter, if it is included in the profile section
     * @throws Exception if the parameter is missing
     */
    protected Parameter getMandantoryParameter(ProfileSection profileSection,
                                               String key) throws Exception {
        // A missing key adds a placeholder parameter to the section, with an empty value and an
        // error Result (code 2), so the reply names the missing key. The exception is thrown after
        // that. An existing parameter's Result is left unchanged by this overload.
        Map<String, Parameter> parameters = profileSection.getParameters();
        if (!parameters.containsKey(key)) {
            String errorMsg = String.format(FORMAT_PARAMETER_IS_MISSING, key);

            Parameter missingParam = new Parameter(key, "");
            missingParam.setResult(new Result(context.getPackageName(),
                    ResultCodes.RESULT_NOT_FOUND, errorMsg));
            profileSection.addParameter(missingParam);

            // throw exception
            throw new Exception(errorMsg);
        }
        return parameters.get(key);
    }

    /**
     * Mandatory parameters contain values that are needed to configure profile
     * sections or restrictions. This method checks whether a mandatory parameter
     * with this key is included in the profile section and sets the Result of
     * the Parameter ot the given code and reason. If the parameter is missing,
     * it will be added to the section with an error result and an exception
     * is thrown.
     *
     * @param profileSection The profile section that should contain the parameter
     * @param key            The parameter's key that should be checked
     * @param reasonCode     The code that should be set as result of the parameter
     * @return the changed parameter, if it is included in the profile section
     */
    protected Parameter getMandantoryParameter(ProfileSection profileSection, String key, int reasonCode) {
        // Passes a null reason, so an existing Result's reason is overwritten with null.
        return getMandantoryParameter(profileSection, key, reasonCode, null);
    }

    /**
     * Mandatory parameters contain values that are needed to configure profile
     * sections or restrictions. This method checks whether a mandatory parameter
     * with this key is included in the profile section and sets the Result of
     * the Parameter ot the given code and reason. If the parameter is missing,
     * it will be added to the section with an error result and an exception
     * is thrown.
     *
     * @param profileSection The profile section that should contain the parameter
     * @param key            The parameter's key that should be checked
     * @param reasonCode     The code that should be set as result of the parameter
     * @param reason         The reason that should be set as result of the parameter
     * @return the changed parameter, if it is included in the profile section
     */
    @SneakyThrows
    protected Parameter getMandantoryParameter(ProfileSection profileSection, String key, int reasonCode, String reason) {
        // SneakyThrows lets the checked Exception below escape without a throws clause, so callers
        // are not forced to catch it. The missing-key handling matches the two-argument overload.
        Map<String, Parameter> parameters = profileSection.getParameters();
        if (!parameters.containsKey(key)) {
            String errorMsg = String.format(FORMAT_PARAMETER_IS_MISSING, key);

            // create an error Parameter
            Parameter missingParam = new Parameter(key, "");
            missingParam.setResult(new Result(context.getPackageName(), ResultCodes.RESULT_NOT_FOUND, errorMsg));
            profileSection.addParameter(missingParam);

            // throw exception
            throw new Exception(errorMsg);
        }

        // For a present key, the Result is created if absent and otherwise updated in place, so
        // any earlier code and reason are replaced.
        Parameter parameter = parameters.get(key);
        Result result = parameter.getResult();

        if (result == null) {
            parameter.setResult(new Result(context.getPackageName(), reasonCode, reason));
        } else {
            result.setCode(reasonCode);
            result.setReason(reason);
        }

        return parameter;
    }

    /**
     * Optional parameters contain values that are needed to configure profile
     * sections or restrictions. This method checks whether a optional parameter
     * with this key is included in the profile section and sets the Result of
     * the Parameter. If the parameter is missing, no parameter will be added.
     * Only if the parameter key is set, a Result will be added.
     *
     * @param profileSection The profile section that should contain the parameter
     * @param key            The parameter's key that should be checked
     * @param reasonCode     The code that should be set as result of the parameter
     * @return the changed parameter, if it is included in the profile section
     */
    protected Parameter getOptionalParameter(ProfileSection profileSection, String key, int reasonCode) {
        // Passes a null reason, so an existing Result's reason becomes null.
        return getOptionalParameter(profileSection, key, reasonCode, null);
    }

    /**
     * Optional parameters contain values that are needed to configure profile
     * sections or restrictions. This method checks whether a optional parameter
     * with this key is included in the profile section and sets the Result of
     * the Parameter. If the parameter is missing, no parameter will be added.
     * Only if the parameter key is set, a Result will be added.
     *
     * @param profileSection The profile section that should contain the parameter
     * @param key            The parameter's key that should be checked
     * @param reasonCode     The code that should be set as result of the parameter
     * @param reason         The reason that should be set as result of the parameter
     * @return the changed parameter, if it is included in the profile section
     */
    protected Parameter getOptionalParameter(ProfileSection profileSection, String key, int reasonCode, String reason) {
        // Returns null when the key is absent, and the section is then left unchanged. Nothing is
        // thrown for an absent key.
        Parameter parameter = profileSection.getParameter(key);

        if (parameter != null) {
            Result result = parameter.getResult();

            if (result == null) {
                parameter.setResult(new Result(context.getPackageName(), reasonCode, reason));
            } else {
                result.setCode(reasonCode);
                result.setReason(reason);
            }
        }

        return parameter;
    }

    /**
     * This method has to be implemented by sectionhandlers to tell whether
     * user interaction is required after processing the profile section.
     *
     * @return true, if user interaction is required; false if not.
     */
    public abstract boolean isUserInteractionRequired();

    /**
     * This method has to be implemented by sectionhandlers that require user
     * interaction after processing the profile section.
     *
     * @return An instance of the object containing the parameters for the
     * required user interaction.
     */
    public abstract ProfileSectionHandler.UserInteractionParameters getUserInteractionParameters();

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing handler. Values
     * are stored as given; the extras may be null, which the service checks before copying them.
     */
    public class UserInteractionParameters {

        private final Class<?> targetIntentService;
        private final Bundle intentExtras;
        private final String userNotification;

        /**
         * Contains all parameters that are required by the
         * ProfileSectionHandlerService to startup the Activity that allows user
         * interaction.
         *
         * @param targetIntentService
         * @param intentExtras
         * @param userNotification
         */
        public UserInteractionParameters(Class<?> targetIntentService, Bundle intentExtras,
                                         String userNotification) {
            this.targetIntentService = targetIntentService;
            this.intentExtras = intentExtras;
            this.userNotification = userNotification;
        }

        /**
         * @return A bundle object containing all intent extras that should be
         * sent to the intent service.
         */
        public Bundle getIntentExtras() {
            return intentExtras;
        }

        /**
         * @return The class that should be started by the
         * ProfileSectionHandlerService
         */
        public Class<?> getTargetIntentService() {
            return targetIntentService;
        }

        /**
         * @return The message that should be shown in the status bar.
         */
        public String getUserNotification() {
            return userNotification;
        }
    }
}
