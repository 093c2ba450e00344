#version 150

uniform vec4 ColorModulator;
uniform vec4 DiscAxes;
uniform vec2 AxisDir;
uniform float Fore;
uniform float Phase;
uniform float Spin;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec2 uv = texCoord0;
    float r = length(uv);
    vec2 p = mat2(DiscAxes.x, DiscAxes.z, DiscAxes.y, DiscAxes.w) * uv;
    float rd = length(p);
    float swirl = 0.7 + 0.3 * sin(atan(p.y, p.x) * 4.0 - Phase * Spin * 5.0);
    float disc = exp(-abs(rd - 2.0) * 1.5) * swirl;
    float along = dot(uv, AxisDir);
    float across = dot(uv, vec2(-AxisDir.y, AxisDir.x));
    float reach = mix(14.0, 2.0, abs(Fore));
    float jet = exp(-abs(across) * 3.0) * exp(-abs(along) / reach);
    float core = exp(-r * 2.5);
    float glow = disc * 0.6 + jet + core * 2.0;
    vec3 color = mix(vec3(0.55, 0.7, 1.0), vec3(1.0), clamp(core * 2.0, 0.0, 1.0));
    float a = clamp(glow, 0.0, 1.0) * vertexColor.a;
    if (a < 0.004) discard;
    fragColor = vec4(color * vertexColor.rgb, a) * ColorModulator;
}
