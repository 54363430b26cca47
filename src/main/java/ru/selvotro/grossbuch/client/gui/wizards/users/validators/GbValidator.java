/*
 * Checks the book name and password of a UserCreationModel and builds a result whose messages use
 * localized labels and rule texts from the users bundle. Nothing is checked while book creation is
 * deferred. The password checks form an else-if chain, so it reports at most one error, chosen in
 * this priority: missing, then wrong length, then wrong characters.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class GbValidator implements Validatable {
    private UserCreationModel model;
    private Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");

    public GbValidator(UserCreationModel model) {
        this.model = model;
    }

    public ValidationResult validate() {
        // Each addError below takes the localized field label as its property and the localized
        // rule text as its message.
        PropertyValidationSupport support = new PropertyValidationSupport(model,
                Helper.getUsersTextStringByKey(
                        "validation.gb.name"));
        if (!model.getCreateGBLater()){
            if (ValidationUtils.isBlank(model.getGbName())) {
                support.addError(Helper.getUsersTextStringByKey("validation.field.gb.name"),
                        Helper.getUsersTextStringByKey(
                                "validation.rool.mandatory"));
            }

            // The matcher is built before the blank test but is consulted only for a non-blank
            // password that is 10 to 20 characters long.
            Matcher matcher = pattern.matcher(model.getGbPassword());

            if (ValidationUtils.isBlank(model.getGbPassword())) {
                support.addError(Helper.getUsersTextStringByKey("validation.field.gb.password"),
                        Helper.getUsersTextStringByKey(
                                "validation.rool.mandatory"));
            } else if (!ValidationUtils.hasBoundedLength(model.getGbPassword(), 10, 20)) {
                support.addError(Helper.getUsersTextStringByKey("validation.field.gb.password"),
                        Helper.getUsersTextStringByKey(
                                "validation.rool.gb.size"));
            } else if (!matcher.matches()) {
                support.addError(Helper.getUsersTextStringByKey("validation.field.gb.password"),
                        Helper.getUsersTextStringByKey(
                                "validation.rool.gb.symbol"));
            }
        }

        return support.getResult();
    }
}
