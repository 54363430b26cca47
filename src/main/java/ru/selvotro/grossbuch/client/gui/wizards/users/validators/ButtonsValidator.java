/*
 * Checks the fields of a UserCreationModel that belong to the wizard's current step and returns a
 * JGoodies result. validate() starts an empty PropertyValidationSupport, picks one private checker
 * from the model's current state, and returns what that checker added. Any other state gives an
 * empty result. Values are read from the model on every call, so one instance can be reused as
 * fields change.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsValidator implements Validatable {
    private UserCreationModel model;
    /**
     * Used with matches(), so the whole password must be one or more ASCII letters or digits; an
     * empty value or one with a space fails.
     */
    private Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");

    public ButtonsValidator(UserCreationModel model) {
        this.model = model;
    }

    @Override
    public ValidationResult validate() {
        // The role is empty here, while UserValidator and GbValidator pass localized role text.
        PropertyValidationSupport support = new PropertyValidationSupport(model, "");
        switch(model.getCurrState()) {
        case UserCreationModel.STATE_USER:
            isUserOk(support);
            break;
        case UserCreationModel.STATE_GB:
            // While book creation is deferred, the book fields are not checked and this step gives
            // an empty result.
            if (!model.getCreateGBLater())
                isGBOk(support);
            break;
        }

        return support.getResult();
    }

    private void isUserOk(PropertyValidationSupport support) {

        IComponentFactory factory = ComponentFactoryManager.getInstance();
        // The duplicate lookup runs only for a non-blank name. Its error uses localized field and
        // rule texts, while the other errors here use raw property keys and short codes.
        if(ValidationUtils.isBlank(model.getUserName())) {
            support.addError("userName", "notSet");
        } else if(factory.isUserNameDuplicates(model.getUserName())) {
            support.addError(Helper.getUsersTextStringByKey("validation.field.user.name"),
                    Helper.getUsersTextStringByKey(
                            "validation.rool.duplicates"));
        }
        if(ValidationUtils.isBlank(model.getUserPassword())) {
            support.addError("userPassword", "notSet");
        }
        // The bound is 5 to 10. An empty password fails this as well as the blank check, so it
        // collects two errors.
        if(!ValidationUtils.hasBoundedLength(model.getUserPassword(), 5, 10)) {
            support.addError("userPassword", "wrongLength");
        }
        if(!ValidationUtils.isAlphanumeric(model.getUserPassword())) {
            support.addError("userPassword", "wrongChars");
        }
    }

    private void isGBOk(PropertyValidationSupport support) {
        if(ValidationUtils.isBlank(model.getGbName())) {
            support.addError("gbName", "notSet");
        }
        if(ValidationUtils.isBlank(model.getGbPassword())) {
            support.addError("gbPassword", "notSet");
        }
        // The book password needs 10 to 20 characters. These checks are independent, so one value
        // can add several gbPassword errors.
        if(!ValidationUtils.hasBoundedLength(model.getGbPassword(), 10, 20)) {
            support.addError("gbPassword", "wrongLength");
        }
        Matcher matcher = pattern.matcher(model.getGbPassword());

        if(!matcher.matches()) {
            support.addError("gbPassword", "wrongChars");
        }
    }
}
