/* Spinner: a number field stepped by the arrows, the arrow keys and the mouse wheel, kept within
   min and max (a max of -1 means no maximum). */
function spinnerValue(fieldId) {
    var field = document.getElementById(fieldId);
    var value = parseInt(field.value, 10);
    return isNaN(value) ? 0 : value;
}

function spinnerSet(fieldId, value, min, max) {
    min = parseInt(min, 10);
    max = parseInt(max, 10);
    if (value < min) {
        value = min;
    }
    if (max != -1 && value > max) {
        value = max;
    }
    var field = document.getElementById(fieldId);
    field.value = value;
    if (field.onchange) {
        field.onchange();
    }
}

function roll(fieldId, direction, min, max, step) {
    var field = document.getElementById(fieldId);
    if (!field || field.disabled || field.readOnly) {
        return;
    }
    var delta = parseInt(step, 10) * (direction == 'UP' ? 1 : -1);
    spinnerSet(fieldId, spinnerValue(fieldId) + delta, min, max);
}

function keyPressed(fieldId, keyCode, min, max, step, event) {
    if (keyCode == 38) {
        roll(fieldId, 'UP', min, max, step);
    } else if (keyCode == 40) {
        roll(fieldId, 'DOWN', min, max, step);
    }
}

function mouseWheelRoll(fieldId, wheelDelta, min, max, step, event) {
    if (wheelDelta > 0) {
        roll(fieldId, 'UP', min, max, step);
    } else if (wheelDelta < 0) {
        roll(fieldId, 'DOWN', min, max, step);
    }
    if (event && event.preventDefault) {
        event.preventDefault();
    }
    return false;
}

function spinnerKeyChar(event) {
    var code = event.which ? event.which : event.keyCode;
    return code;
}

function numbersonly(event) {
    var code = spinnerKeyChar(event);
    return code < 32 || (code >= 48 && code <= 57);
}

function numbersonlyandminus(event) {
    var code = spinnerKeyChar(event);
    return code < 32 || code == 45 || (code >= 48 && code <= 57);
}

function ValidNumber(event, field, max, min) {
    if (field.value == '' || field.value == '-') {
        return true;
    }
    var value = parseInt(field.value, 10);
    if (isNaN(value)) {
        field.value = min;
    } else if (value > parseInt(max, 10)) {
        field.value = max;
    }
    return true;
}
