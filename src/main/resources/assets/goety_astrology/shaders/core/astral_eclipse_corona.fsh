#version 150

uniform vec4 ColorModulator;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float d = length(texCoord0 * 2.0 - 1.0);
    float ring = d < 0.16 ? 0.0 : exp(-(d - 0.16) * 9.0);
    float a = vertexColor.a * ring;
    if (a < 0.004) discard;
    fragColor = vec4(vertexColor.rgb * vec3(1.0, 0.93, 0.8), a) * ColorModulator;
}
