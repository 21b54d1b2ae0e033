/* Slider: the header opens and closes the body below it. */
var Slider = {
    toggle: function (clientId) {
        var body = document.getElementById(clientId + ':body');
        var header = document.getElementById(clientId + ':header');
        if (!body) {
            return;
        }
        var open = body.style.display != 'none';
        body.style.display = open ? 'none' : 'block';
        if (header) {
            header.className = open ? 'sliderHeader sliderClosed' : 'sliderHeader sliderOpen';
        }
    }
};
