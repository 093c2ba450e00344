#version 150

uniform vec4 ColorModulator;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float d = length(texCoord0 * 2.0 - 1.0);
    float a = vertexColor.a * pow(clamp(1.0 - d, 0.0, 1.0), 3.0);
    if (a < 0.004) discard;
    fragColor = vec4(vertexColor.rgb, a) * ColorModulator;
}
