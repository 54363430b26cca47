/*
 * Checks the update wizard's model for a non-blank user login and password, adding errors to a
 * support object that subclasses create and read back in validate().
 */
package ru.selvotro.grossbuch.client.gui.wizards.update.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

public abstract class BaseValidator implements Validatable {

    private static final long serialVersionUID = 1L;
    protected UpdateMainModel model;

    public BaseValidator(UpdateMainModel model) {
        this.model = model;
    }

    protected void createValidate(PropertyValidationSupport support) {
        // isBlank counts null and whitespace-only text as blank, so two blank fields give two
        // errors.
        if (ValidationUtils.isBlank(model.getUserLogin())) {
            support.addError("grossbuch", "grossbuch");
        }
        if (ValidationUtils.isBlank(model.getUserPassword())) {
            support.addError("grossbuch", "grossbuch");
        }
    }
}
