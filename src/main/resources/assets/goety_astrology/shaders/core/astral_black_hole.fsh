#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform vec4 DiscAxes;
uniform vec2 FarDir;
uniform float Squash;
uniform float Phase;
uniform float Spin;
uniform float Lensing;
uniform float Inside;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec2 uv = texCoord0;
    float r = length(uv);
    vec2 p = mat2(DiscAxes.x, DiscAxes.z, DiscAxes.y, DiscAxes.w) * uv;
    float rd = length(p);
    float swirl = 0.75 + 0.25 * sin(atan(p.y, p.x) * 3.0 - Phase * Spin * 4.0 + rd * 2.0);
    float disc = smoothstep(1.3, 1.7, rd) * exp(-max(rd - 1.7, 0.0) * 1.2) * swirl;
    float arc = exp(-abs(r - 1.25) * 10.0) * max(dot(r > 0.0 ? uv / r : vec2(0.0), FarDir), 0.0) * (1.0 - Squash);
    vec3 color = vec3(1.0, 0.54, 0.24) * (disc + arc);
    float a = clamp(disc + arc, 0.0, 1.0);
    if (Lensing > 0.5 && r > 1.0) {
        vec2 screen = gl_FragCoord.xy / vec2(textureSize(Sampler0, 0));
        vec2 bend = (r > 0.0 ? uv / r : vec2(0.0)) * 0.02 / (r * r);
        color += texture(Sampler0, screen - bend).rgb * (1.0 - a);
        a = max(a, smoothstep(4.7, 2.0, r));
    }
    if (r < 1.0) {
        color = vec3(0.0);
        a = 1.0;
    }
    color *= 1.0 - Inside;
    a = max(a, Inside);
    a *= vertexColor.a;
    if (a < 0.004) discard;
    fragColor = vec4(color * vertexColor.rgb, a) * ColorModulator;
}
