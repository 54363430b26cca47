/*
 * Runs the shared login and password checks against the model and returns their result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

public class FormValidator extends BaseValidator {

    public FormValidator(UpdateMainModel model) {
        super(model);
    }

    @Override
    public ValidationResult validate() {
        // A new support object per call keeps errors from earlier validations out of the result.
        PropertyValidationSupport support = new PropertyValidationSupport(model, "grossbuch");
        createValidate(support);
        return support.getResult();
    }
}
