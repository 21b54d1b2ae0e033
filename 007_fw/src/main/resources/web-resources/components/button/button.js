/* Framework button: posts the form with the clicked button's marker field set. */
function submitForm(button, formId, buttonClientId) {
    if (button.getAttribute('disabled')) {
        return false;
    }
    var form = document.getElementById(formId);
    if (!form) {
        return false;
    }
    var marker = form.elements['button' + buttonClientId];
    if (marker) {
        marker.value = buttonClientId;
    }
    form.submit();
    return false;
}

/* Clicks the hidden JSF command rendered for the button. */
function clickDummyButton(commandId) {
    var command = document.getElementById(commandId);
    if (command) {
        command.click();
    }
    return false;
}
