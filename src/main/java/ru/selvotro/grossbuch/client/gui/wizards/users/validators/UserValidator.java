/*
 * Checks the user name and password of a UserCreationModel and gives localized messages from the
 * users bundle. The name must be present, and then must not clash with an existing name as
 * reported by the factory from ComponentFactoryManager. The password must be present, 5 to 10
 * characters long and alphanumeric. Each field reports only the first rule it breaks.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class UserValidator implements Validatable {
    private UserCreationModel model;

    public UserValidator(UserCreationModel model) {
        this.model = model;
    }

    public ValidationResult validate() {
        PropertyValidationSupport support = new PropertyValidationSupport(model, Helper.getUsersTextStringByKey("validation.user.name"));

        // The factory is fetched on every call. Its duplicate check runs only when the name is
        // non-blank.
        IComponentFactory factory = ComponentFactoryManager.getInstance();

        if (ValidationUtils.isBlank(model.getUserName())) {
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.name"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.mandatory"));
        } else if (factory.isUserNameDuplicates(model.getUserName())) {
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.name"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.duplicates"));
        }

        // The chain stops at the first failure, so an empty password reports only the mandatory
        // message. Characters are checked with ValidationUtils.isAlphanumeric, not the regex that
        // GbValidator uses.
        if (ValidationUtils.isBlank(model.getUserPassword())){
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.password"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.mandatory"));
        } else if (!ValidationUtils.hasBoundedLength(model.getUserPassword(), 5, 10)) {
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.password"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.user.size"));
        } else if (!ValidationUtils.isAlphanumeric(model.getUserPassword())) {
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.password"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.gb.symbol1"));
        }

        return support.getResult();
    }
}
