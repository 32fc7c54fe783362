// Stand-in for the maker's consent library (sylibx.gdprhelper.AgreementInfo): the user's answer.
package com.zalvono.sylibx.gdprhelper

class AgreementInfo(val isAgreeUdc: Boolean)
